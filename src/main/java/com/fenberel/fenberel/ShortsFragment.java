/*
 * Loads the posts of category 79 once when the view is made and shows each post's content HTML as
 * one page, whose holder is a WebView. Every holder created is also kept in pages, so
 * stopAllVideos can pause and blank each WebView, including ones scrolled away or recycled.
 * Requests go through a queue that lives with the view and is cancelled and stopped in
 * onDestroyView.
 */
package com.fenberel.fenberel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Short-video posts one per page in a vertical ViewPager2; each page plays the post's content (its
 * video embed) in a WebView.
 */
public class ShortsFragment extends Fragment {
    /**
     * Appended to in the order the site returns and never sorted, so the pages follow the answer's
     * order.
     */
    private final List<Post> posts = new ArrayList<>();
    /**
     * Every page holder made so far, so that stopAllVideos reaches each one.
     */
    private final List<MediaStopper> pages = new ArrayList<>();
    private ShortsAdapter adapter;
    /**
     * The screen's request queue, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shorts, container, false);

        ViewPager2 shortsViewPager = view.findViewById(R.id.shortsViewPager);
        adapter = new ShortsAdapter();
        shortsViewPager.setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(getContext());
        // A single request each time the view is made; nothing here pages or refreshes.
        extractPosts(getResources().getString(R.string.url));

        return view;
    }

    /**
     * Stops the video of every page; MainActivity calls it when another screen replaces this one.
     */
    public void stopAllVideos() {
        // Holders are never taken out of pages, so this reaches off-screen and recycled pages as
        // well as the visible one.
        for (MediaStopper page : pages) {
            page.stopMedia();
        }
    }

    private void extractPosts(String url) {
        // Only posts in category 79 are requested.
        String finalUrl = url + "?categories=79";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            Post post = new Post();
                            JSONObject jsonObject = response.getJSONObject(i);

                            post.setDate(jsonObject.getString("date"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            post.setLink(jsonObject.getString("link"));
                            // A post with a missing field is skipped by the catch, while the rest
                            // of the answer still goes in.
                            posts.add(post);
                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                    // One notify after the whole answer, since no per-post lookup follows here,
                    // unlike the city list.
                    adapter.notifyDataSetChanged();
                },
                error -> Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show()
        );

        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No answer may reach the screen once it is gone.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private class ShortsAdapter extends RecyclerView.Adapter<ShortViewHolder> {
        @NonNull
        @Override
        public ShortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShortViewHolder holder = new ShortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video, parent, false));
            // Recording each new holder here is what lets stopAllVideos reach pages that
            // ViewPager2 keeps offscreen or recycles.
            pages.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ShortViewHolder holder, int position) {
            Post post = posts.get(position);
            // The content is loaded as HTML data, not by URL; the post's link serves as base URL,
            // so relative URLs in the embed resolve against the post's page.
            holder.webView.loadDataWithBaseURL(post.getLink(), post.getContent(), "text/html", "UTF-8", null);
        }

        @Override
        public int getItemCount() {
            // One page for each post received so far; zero until the answer arrives.
            return posts.size();
        }
    }

    static class ShortViewHolder extends RecyclerView.ViewHolder implements MediaStopper {
        final WebView webView;

        ShortViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.youtube_webview);
            // The embeds are YouTube players, which need JavaScript.
            webView.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void stopMedia() {
            // Pausing and then loading about:blank ends playback by replacing the player page; a
            // later bind of this holder loads its post's content again.
            webView.onPause();
            webView.loadUrl("about:blank");
        }
    }
}
