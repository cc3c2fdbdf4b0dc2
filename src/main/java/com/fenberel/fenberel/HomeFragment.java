package com.fenberel.fenberel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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
 * Fragment showing one request of up to 100 posts from several categories, newest first, with
 * pull-to-refresh and no paging.
 */
public class HomeFragment extends Fragment {
    private List<Post> posts;
    private RecyclerView postList;
    private PostsAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    /**
     * This field is not read; the query uses a fixed category list.
     */
    private String categoryId = "11";

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        posts = new ArrayList<>();
        postList = view.findViewById(R.id.post_list);
        progressBar = view.findViewById(R.id.progressBar);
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
        extractPosts(getResources().getString(R.string.url));

        // Set up SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clear existing posts, and drop the answers still on their way for them
            requestQueue.cancelAll(request -> true);
            posts.clear();
            adapter.notifyDataSetChanged();

            // Fetch new posts
            extractPosts(getResources().getString(R.string.url));

            // Stop refreshing animation
            swipeRefreshLayout.setRefreshing(false);
        });

        return view;
    }

    /**
     * Requests the newest posts of the fixed categories and starts a media lookup for each one.
     * Posts are added when their lookup answers.
     */
    private void extractPosts(String url) {
        // Show the ProgressBar if it's not already visible
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The query is fixed: three categories, newest first, at most 100 posts per request.
        String finalUrl = url + "?categories=11,75,13&orderby=date&order=desc&per_page=100";


        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    progressBar.setVisibility(View.GONE);

                    // Clear previous posts
                    posts.clear();
                    adapter.notifyDataSetChanged();

                    // Process response
                    for (int i = 0; i < response.length(); i++) {
                        // Each entry is parsed by itself; a missing field skips only that entry.
                        try {
                            Post post = new Post();
                            JSONObject jsonObject = response.getJSONObject(i);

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
                    progressBar.setVisibility(View.GONE);
                    // There is no loading flag here, so nothing needs to be reset on error.
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Fetches the media record, sets the featured image and adds the post, newest first. On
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
