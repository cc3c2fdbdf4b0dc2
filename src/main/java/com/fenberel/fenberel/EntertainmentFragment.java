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
 * Fragment listing one category's posts page by page, with pull-to-refresh and loading of the next
 * page when the list bottom is reached.
 */
public class EntertainmentFragment extends Fragment {
    private List<Post> posts;
    private RecyclerView postList;
    private PostsAdapter adapter;
    /**
     * Next page number to request; starts at 1 and goes up by one for each scroll-triggered load.
     */
    private int currentPage = 1;
    /**
     * True while a page request is outstanding; it stops the scroll listener from requesting the
     * same page twice.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout; // Declare SwipeRefreshLayout
    /**
     * Sent as the categories query value on every page request.
     */
    private String categoryId = "56";  // Category for Entertainment

    public EntertainmentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_entertainment, container, false);

        // The adapter holds this same list, so the list is changed in place and then the adapter
        // is notified.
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

        // Fetch posts
        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        // Set up SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Answers still on their way belong to the old list.
            requestQueue.cancelAll(request -> true);
            // Clear existing posts and reset page to 1
            posts.clear();
            // Resetting the page here means the next scroll load asks for page 2 again.
            currentPage = 1;
            // The list is empty until responses arrive, so the adapter must be told now or it
            // keeps showing the removed rows.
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
                // This runs on every scroll event, so only the isLoading check keeps it from
                // sending a request per event while at the bottom.
                super.onScrolled(recyclerView, dx, dy);

                // Check if the last item is visible
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    // Set before the request so that further scroll events at the bottom are
                    // ignored until the response or error clears it.
                    isLoading = true;
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return view;
    }

    /**
     * Requests one page of posts for categoryId, then asks for each post's media record. A post
     * joins the list only in the media callback.
     */
    private void extractPosts(String url, int pageNumber) {
        // Show the ProgressBar if it's not already visible
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

        // For example, page 3 gives url + "?page=3&categories=56".
        String finalUrl = url + "?page=" + pageNumber + "&categories=" + categoryId;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    // Hide the ProgressBar when data is loaded
                    progressBar.setVisibility(View.GONE);

                    // Cleared as soon as the page arrives, before any media lookup ends, so
                    // another page can be requested while posts of this one are still missing.
                    isLoading = false;  // Reset the isLoading flag once the page has arrived

                    for (int i = 0; i < response.length(); i++) {
                        // Each post is parsed by itself; a missing key skips only that post and
                        // the loop goes on.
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
                    // isLoading is cleared on error too, and the next scroll asks for the failed
                    // page again.
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    currentPage--;
                    isLoading = false;
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Looks up the media record for mediaId, sets the featured image, and only then adds the post
     * to the list in date order; a failed lookup adds it without an image.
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
