package com.fenberel.fenberel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Lists posts of one category page by page from the JSON endpoint in the url resource, with
 * pull-to-refresh and load-more on scroll.
 */
public class LifestyleFragment extends Fragment {
    private List<Post> posts;
    private RecyclerView postList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PostsAdapter adapter;
    /**
     * Pages start at 1; each load-more request asks for the next page and refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set before a page request and cleared when the list request answers or fails, so scrolling
     * at the bottom sends one request at a time.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;

    // ID of the current category
    private String categoryId = "64";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the fragment layout
        View view = inflater.inflate(R.layout.fragment_lifestyle, container, false);

        // Initialize the list of posts
        posts = new ArrayList<>();

        // Initialize the RecyclerView, ProgressBar, and SwipeRefreshLayout
        postList = view.findViewById(R.id.post_list);
        // The views are looked up in the inflated layout, so that layout must hold these ids.
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Set up the RecyclerView with a layout manager and item decoration
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        postList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        postList.addItemDecoration(dividerItemDecoration);

        // Initialize the adapter and set it
        adapter = new PostsAdapter(posts, getContext(), false);
        // The adapter holds this same list, so later adds and clears show up after a notify call.
        postList.setAdapter(adapter);

        // Load initial data
        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        // Handle pull-to-refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Reset the list and reload data from the first page; answers still on their way belong
            // to the old list.
            requestQueue.cancelAll(request -> true);
            posts.clear();
            // The page resets before the reload so the next scroll asks for page 2 again.
            currentPage = 1;
            adapter.notifyDataSetChanged();
            extractPosts(getResources().getString(R.string.url), currentPage);
            // The spinner stops at once, before the reload returns; the progress bar covers the
            // wait instead.
            swipeRefreshLayout.setRefreshing(false); // Stop the refresh animation
        });

        // Handle scrolling for loading more data
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Check if we are not loading and whether the last item is visible
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    isLoading = true; // Set loading flag
                    currentPage++; // Increment page number
                    extractPosts(getResources().getString(R.string.url), currentPage); // Load next page
                }
            }
        });

        // Return the inflated view
        return view;
    }

    /**
     * Requests one page of posts; for each entry it starts a media lookup, and the post reaches
     * the list only when that lookup answers.
     */
    private void extractPosts(String url, int page) {
        // Show the progress bar if it is not visible
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

         // With page 3 this yields url + "?page=3&categories=64".
         String fullUrl = url + "?page=" + page + "&categories=" + categoryId;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, fullUrl, null,
                response -> {
                    // Hide the progress bar
                    progressBar.setVisibility(View.GONE);
                    // Cleared as soon as the list request answers, while the media requests for
                    // its posts may still be running.
                    isLoading = false; // Clear loading flag

                    // Add posts to the list
                    for (int i = 0; i < response.length(); i++) {
                        // A bad entry is logged and skipped; the rest of the page still loads.
                        try {
                            // Get the post object
                            Post post = new Post();
                            JSONObject jsonResponse = response.getJSONObject(i);

                            // Set date, title, content, excerpt, and link
                            post.setDate(jsonResponse.getString("date"));

                            JSONObject _title = jsonResponse.getJSONObject("title");
                            post.setTitle(_title.getString("rendered"));

                            JSONObject _content = jsonResponse.getJSONObject("content");
                            post.setContent(_content.getString("rendered"));

                            JSONObject _excerpt = jsonResponse.getJSONObject("excerpt");
                            post.setExcerpt(_excerpt.getString("rendered"));

                            post.setLink(jsonResponse.getString("link"));

                            // Fetch featured image URL and add post to the list
                            String featured_media = jsonResponse.getString("featured_media");
                            // The post is added to the list inside fetchImageUrl, not here, with
                            // its image or, when the lookup fails, without it.
                            fetchImageUrl(featured_media, post);

                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                }, error -> {
            // Hide the progress bar on error
            progressBar.setVisibility(View.GONE);
            // Errors show a short toast with the request error text.
            Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            currentPage--; // The next scroll asks for the failed page again
            isLoading = false; // Clear loading flag
        });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Looks up the media record by id and adds the post with its source_url as featured image, or
     * without one when the lookup fails; answers can come back in any order, so the list is kept in
     * date order.
     */
    private void fetchImageUrl(String mediaId, Post post) {
        String mediaUrl = "https://portal.example/wp-json/wp/v2/media/" + mediaId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mediaUrl, null,
                mediaResponse -> {
                    try {
                        // Set the featured image URL
                        String imageUrl = mediaResponse.getString("source_url");
                        post.setFeatured_image(imageUrl);
                        posts.add(post); // Add post to the list
                        posts.sort(Post.NEWEST_FIRST);
                        adapter.notifyDataSetChanged(); // Notify adapter
                    } catch (Exception e) {
                        Log.e("TAG", "Error processing media JSON: " + e.getMessage());
                    }
                }, error -> {
                    Log.e("TAG", "Error fetching media: " + error.getMessage());
                    posts.add(post);
                    posts.sort(Post.NEWEST_FIRST);
                    adapter.notifyDataSetChanged();
                });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No answer may reach the screen once it is gone.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
