/*
 * Shows a fixed list of city names, and a tap searches the site's posts for that name. Each post
 * found then gets its featured media looked up, and only that answer or its error adds the post to
 * the shown list, which is re-sorted newest first on every add. The search and the media lookups
 * all go through one Volley queue made with the view. Cancelling everything on that queue, at a
 * new tap or in onDestroyView, therefore drops both kinds of request. Every change to posts is
 * followed by notifyDataSetChanged on the adapter that was given that list.
 */
package com.fenberel.fenberel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Madhya Pradesh's main cities; tapping one lists the posts that mention it, in the same screen.
 */
public class CityFragment extends Fragment {
    /**
     * A tapped row's position indexes this array, so the ListView's adapter and the click handler
     * must keep using the same array in the same order.
     */
    private static final String[] CITIES = {"भोपाल", "इंदौर", "ग्वालियर", "जबलपुर", "उज्जैन", "सागर", "रीवा", "सतना"};
    /**
     * Added to only by the media callbacks in fetchImageUrl and emptied by extractPosts at each
     * tap.
     */
    private List<Post> posts;
    private PostsAdapter adapter;
    private ProgressBar progressBar;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);

        posts = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);

        RecyclerView postList = view.findViewById(R.id.post_list);
        postList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the list made just above; later code changes that same list in place
        // and notifies, and never assigns a new one.
        adapter = new PostsAdapter(posts, getContext(), false);
        postList.setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(getContext());
        ListView cityListView = view.findViewById(R.id.cityListView);
        cityListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.list_item_city, R.id.cityName, CITIES));
        // The tap passes the site's base URL from resources and the city name at the tapped
        // position.
        cityListView.setOnItemClickListener((parent, itemView, position, id) ->
                extractPosts(getResources().getString(R.string.url), CITIES[position]));

        return view;
    }

    /**
     * Searches the posts for the city; each is added once its media lookup answers, as in HomeFragment.
     * The answers for a city tapped before are dropped.
     */
    private void extractPosts(String url, String city) {
        progressBar.setVisibility(View.VISIBLE);
        // The predicate matches every request, so media lookups still pending from the previous
        // search are cancelled as well as the search itself.
        requestQueue.cancelAll(request -> true);
        // Clearing and notifying at once removes the previous city's rows before the new answer
        // arrives.
        posts.clear();
        adapter.notifyDataSetChanged();

        // Uri.encode percent-encodes the non-ASCII name as UTF-8 so it can go in the query string.
        String finalUrl = url + "?search=" + Uri.encode(city);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    // Hidden as soon as the search answers, while the media lookups may still be
                    // running; rows then appear one at a time.
                    progressBar.setVisibility(View.GONE);
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            Post post = new Post();
                            JSONObject jsonObject = response.getJSONObject(i);

                            post.setDate(jsonObject.getString("date"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered"));
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            post.setExcerpt(jsonObject.getJSONObject("excerpt").getString("rendered"));
                            post.setLink(jsonObject.getString("link"));

                            // The post is not added here but in fetchImageUrl's callbacks, so a
                            // post whose fields fail to parse is caught above, logged and never
                            // looked up.
                            fetchImageUrl(jsonObject.getString("featured_media"), post);
                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    private void fetchImageUrl(String mediaId, Post post) {
        // The media id is appended as the post gave it, so id 123 ends the path in /media/123.
        String mediaUrl = "https://portal.example/wp-json/wp/v2/media/" + mediaId;
        JsonObjectRequest mediaRequest = new JsonObjectRequest(
                Request.Method.GET,
                mediaUrl,
                null,
                response -> {
                    try {
                        post.setFeatured_image(response.getString("source_url"));
                        posts.add(post);
                        // Sorting after each add keeps the order independent of which media answer
                        // comes first: if an older post's answer lands first, the newer one is
                        // placed ahead of it when its own answer comes.
                        posts.sort(Post.NEWEST_FIRST);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("TAG", "Error processing media JSON: " + e.getMessage());
                    }
                },
                error -> {
                    Log.e("TAG", "Error fetching media: " + error.getMessage());
                    // A failed lookup still adds the post, only without a featured image.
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
        // Stopping ends the queue's dispatcher threads; a new queue is made if the view is created
        // again.
        requestQueue.stop();
    }
}
