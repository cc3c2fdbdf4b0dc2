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
 * Lists posts of one category, fetched page by page, each shown once the lookup of its featured
 * image URL answers.
 */
public class ChhattisgarhFragment extends Fragment {
    private RecyclerView postList;
    private ProgressBar progressBar;
    private List<Post> posts;
    private PostsAdapter adapter;
    /**
     * Page numbers start at 1; refresh resets to 1 and each bottom-reached scroll adds one.
     */
    private int currentPage = 1;
    /**
     * Set while a page request is pending so repeated scroll events do not request the same page
     * twice.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    private String categoryId = "29"; // ID kategori Chhattisgarh
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chhattisgarh, container, false);
        posts = new ArrayList<>();
        postList = view.findViewById(R.id.post_list);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        postList.setLayoutManager(layoutManager);
        postList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter wraps this same list, so every change to posts must be followed by a notify
        // call.
        adapter = new PostsAdapter(posts, getContext(),false); // Inisialisasi adapter
        postList.setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing and notifying before the new request, and dropping the answers still on their
            // way, keeps the adapter from showing stale rows from the old pages.
            requestQueue.cancelAll(request -> true);
            posts.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            extractPosts(getResources().getString(R.string.url), currentPage);
            // The spinner is stopped at once, not when data arrives; the progress bar shows
            // loading instead.
            swipeRefreshLayout.setRefreshing(false);

        });

        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading) return;

                // Fires only when the list cannot scroll further down, i.e. the last row is on
                // screen.
                if (!recyclerView.canScrollVertically(1)) {
                    isLoading = true;
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return view;
    }

    private void extractPosts(String urlRequest, int pageNumber) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

        // Example: page 2 gives "<url>?page=2&categories=29".
        String url = urlRequest + "?page=" + pageNumber + "&categories=" + categoryId;  // Menambahkan ID kategori pada URL

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // An empty array adds nothing, and paging just stops growing the list.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            Post post = new Post();
                            JSONObject object = response.getJSONObject(i);

                            post.setDate(object.getString("date"));
                            post.setTitle(object.getJSONObject("title").getString("rendered"));
                            post.setContent(object.getJSONObject("content").getString("rendered"));
                            post.setExcerpt(object.getJSONObject("excerpt").getString("rendered"));
                            post.setLink(object.getString("link"));

                            // Mendapatkan ID gambar dan memanggil endpoint untuk mengambil source_url gambar
                            String mediaId = object.getString("featured_media");
                            // The post is added from the media callbacks, in date order, with the
                            // image or without it.
                            fetchImageUrl(mediaId, post);

                        } catch (Exception e) {
                            // A malformed item is skipped without stopping the rest of the page.
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    // Cleared on error so a later scroll can retry the failed page.
                    currentPage--;
                    isLoading = false;
                });

        requestQueue.add(jsonArrayRequest);
    }

    // Metode untuk mengambil URL gambar berdasarkan media ID
    private void fetchImageUrl(String mediaId, Post post) {
        String mediaUrl = "https://portal-site.example/wp-json/wp/v2/media/" + mediaId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mediaUrl, null,
                mediaResponse -> {
                    try {
                        String imageUrl = mediaResponse.getString("source_url");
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
