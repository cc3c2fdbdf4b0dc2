package com.fenberel.fenberel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment listing one category's posts page by page, with pull-to-refresh and bottom-of-list
 * paging. It has no explicit constructor, so Java supplies the public no-argument one.
 */
public class InternationalFragment extends Fragment {

    private List<Post> posts;
    private RecyclerView postList;
    private PostsAdapter adapter;
    /**
     * Next page to fetch; increased before each scroll load and set back to 1 on refresh.
     */
    private int currentPage = 1;
    /**
     * Guards the scroll listener so that only one page request is outstanding at a time.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout; // Declare SwipeRefreshLayout
    /**
     * Sent as the categories value on every page request.
     */
    private String categoryId = "66";  // Default category for International

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_international, container, false);

        // The adapter shares this list, so every change must be followed by an adapter
        // notification.
        posts = new ArrayList<>();
        postList = view.findViewById(R.id.post_list);

        progressBar = view.findViewById(R.id.progressBar);

        // Initialize SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Set layout manager for RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        postList.setLayoutManager(layoutManager);

        // Add ItemDecoration for visual separation between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        postList.addItemDecoration(dividerItemDecoration);

        // Initialize adapter
        adapter = new PostsAdapter(posts, getContext(), false);
        postList.setAdapter(adapter);

        // Fetch initial posts
        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        // Set up SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Answers still on their way belong to the old list.
            requestQueue.cancelAll(request -> true);
            // Clear existing posts and reset page to 1
            posts.clear();
            // After a reset the next scroll load requests page 2.
            currentPage = 1;
            // Notify at once so the adapter does not keep showing rows of a list that is now
            // empty.
            adapter.notifyDataSetChanged();

            // Fetch new posts
            extractPosts(getResources().getString(R.string.url), currentPage);

            // Stop refreshing animation
            swipeRefreshLayout.setRefreshing(false);
        });

        // Add scroll listener for pagination
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per gesture; isLoading keeps this to one request
                // while at the bottom.
                super.onScrolled(recyclerView, dx, dy);

                // Check if the last item is visible
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    // Set before the request starts so further scroll events are ignored until a
                    // callback clears it.
                    isLoading = true;
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return view;
    }

    /**
     * Fetches one page of categoryId and starts a media lookup per post. Posts enter the list only
     * from the media callback.
     */
    private void extractPosts(String url, int pageNumber) {
        // Show the ProgressBar if it's not already visible
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

        // For example, page 2 gives url + "?page=2&categories=66".
        String finalUrl = url + "?page=" + pageNumber + "&categories=" + categoryId;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    // Hide the ProgressBar when data is loaded
                    progressBar.setVisibility(View.GONE);

                    // Cleared when the page arrives, before its posts are in the list, so another
                    // page request can start while these are still loading.
                    isLoading = false;  // Reset the isLoading flag once the page has arrived

                    for (int i = 0; i < response.length(); i++) {
                        // Parsing errors skip only the current entry; the loop continues.
                        try {
                            Post post = new Post();
                            JSONObject jsonObject = response.getJSONObject(i);

                            // Parse post details
                            post.setDate(jsonObject.getString("date"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            post.setExcerpt(jsonObject.getJSONObject("excerpt").getString("rendered"));
                            post.setLink(jsonObject.getString("link"));

                            // Fetch featured image
                            fetchImageUrl(jsonObject.getString("featured_media"), post);
                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                },
                error -> {
                    // Hide the ProgressBar on error
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    // currentPage is rolled back, so after an error the next scroll asks for the
                    // failed page again.
                    currentPage--;
                    isLoading = false;
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Fetches the media record, sets the featured image and only then adds the post to the shared
     * list in date order; a failed lookup adds it without an image.
     */
    private void fetchImageUrl(String mediaId, Post post) {
        String mediaUrl = "https://portal.example/wp-json/wp/v2/media/" + mediaId;
        JsonObjectRequest mediaRequest = new JsonObjectRequest(
                Request.Method.GET,
                mediaUrl,
                null,
                response -> {
                    try {
                        String imageUrl = response.getString("source_url"); // 'source_url' contains the image link
                        post.setFeatured_image(imageUrl);
                        posts.add(post);
                        posts.sort(Post.NEWEST_FIRST);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("TAG", "Error processing media JSON: " + e.getMessage());
                    }
                },
                error -> {
                    Log.e("TAG", "Error fetching media: " + error.getMessage());
                    posts.add(post);
                    posts.sort(Post.NEWEST_FIRST);
                    adapter.notifyDataSetChanged();
                }
        );

        requestQueue.add(mediaRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No answer may reach the screen once it is gone.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
