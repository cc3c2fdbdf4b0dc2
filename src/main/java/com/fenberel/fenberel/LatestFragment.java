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
 * page at the list bottom.
 */
public class LatestFragment extends Fragment {
    private List<Post> posts;
    private RecyclerView postList;
    private PostsAdapter adapter;
    /**
     * Page number for the next request; increased per scroll load and reset to 1 on refresh.
     */
    private int currentPage = 1;
    /**
     * True from a page request until its response or error, so the same bottom position does not
     * request twice.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout; // Declare SwipeRefreshLayout
    /**
     * Sent as the categories value with every page request.
     */
    private String categoryId = "10";  // Default category for Latest
    /**
     * Inflated by onCreateView; the other category screens on this pattern name their own.
     */
    private final int layoutId;

    public LatestFragment() {
        // Required empty public constructor
        this("10", R.layout.fragment_latest);
    }

    protected LatestFragment(String categoryId, int layoutId) {
        this.categoryId = categoryId;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(layoutId, container, false);

        // Shared with the adapter, so the list is changed in place and then notified.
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
            // Next scroll load after a refresh asks for page 2.
            currentPage = 1;
            // Notify right away so the adapter drops the removed rows.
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
                // Called for every scroll step; without the isLoading check each step at the
                // bottom would send a request.
                super.onScrolled(recyclerView, dx, dy);

                // Check if the last item is visible
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    // Raised before the request so later scroll events are ignored until a
                    // callback lowers it.
                    isLoading = true;
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return view;
    }

    /**
     * Requests one page of categoryId and a media lookup per post. Posts are added when their
     * lookup answers.
     */
    private void extractPosts(String url, int pageNumber) {
        // Show the ProgressBar if it's not already visible
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

        // For example, page 4 gives url + "?page=4&categories=10".
        String finalUrl = url + "?page=" + pageNumber + "&categories=" + categoryId;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    // Hide the ProgressBar when data is loaded
                    progressBar.setVisibility(View.GONE);

                    // Lowered when the page arrives, though its posts are added later as media
                    // responses come in.
                    isLoading = false;  // Reset the isLoading flag once the page has arrived

                    for (int i = 0; i < response.length(); i++) {
                        // A bad entry is logged and skipped; the other entries of the page are
                        // still handled.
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
                    // The next scroll asks for the failed page again.
                    currentPage--;
                    isLoading = false;
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Fetches the media record for mediaId, sets the image and adds the post in date order; on
     * failure the post is added without an image.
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
