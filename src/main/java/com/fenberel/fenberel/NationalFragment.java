/*
 * Lists posts of category 42 page by page, with pull-to-refresh and load-more, using Volley JSON
 * requests. onCreateView wires the list, adapter and a new request queue, then asks for page 1;
 * pulling down clears everything back to page 1, and hitting the bottom raises the page and asks
 * again. extractPosts parses each item of a page into a Post but leaves adding it to
 * fetchImageUrl, whose media callbacks insert and re-sort posts as each lookup answers.
 * currentPage and isLoading are shared by the scroll listener and the request callbacks, and
 * onDestroyView cancels and stops the queue.
 */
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

public class NationalFragment extends Fragment {
    /**
     * Same instance the adapter displays; only the media callbacks add to it and only refresh
     * clears it, each followed by a notify.
     */
    private List<Post> posts;
    private RecyclerView postList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PostsAdapter adapter;
    /**
     * Page most recently requested; load-more raises it first, and a failed page request lowers it
     * back.
     */
    private int currentPage = 1;
    /**
     * Set before a page request and cleared on its answer or error, so one page loads at a time.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;

    /**
     * Category id placed in the categories parameter of every page URL.
     */
    private String categoryId = "42";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager places the returned view in the container.
        View v = inflater.inflate(R.layout.fragment_national, container, false);

        posts = new ArrayList<>();

        postList = v.findViewById(R.id.post_list);
        progressBar = v.findViewById(R.id.progressBar);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        postList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        postList.addItemDecoration(dividerItemDecoration);
        // Handing the adapter this list means changes to posts show after notifyDataSetChanged
        // without passing a new list.
        adapter = new PostsAdapter(posts, getContext(), false);
        postList.setAdapter(adapter);


        // Created before extractPosts, which adds its request to this queue straight away.
        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        // Handle swipe-to-refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {
                // Answers still on their way belong to the old list.
                requestQueue.cancelAll(request -> true);

                // Emptied together with the page reset, so the reload starts from page 1 with no
                // old posts left over.
                posts.clear();
                currentPage = 1;
                adapter.notifyDataSetChanged();

                extractPosts(getResources().getString(R.string.url), currentPage);

                // Ends the pull animation straight away; the progress bar from extractPosts shows
                // the reload instead.
                swipeRefreshLayout.setRefreshing(false);
        });

        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the list can no longer scroll down, one load-more fires; after page 3 has
                // answered, reaching the bottom asks for page 4, and isLoading keeps further
                // scroll events from asking again until it settles.
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    isLoading = true;
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return v;
    }

    /**
     * Requests one page of the category and feeds its items to fetchImageUrl; takes the base url
     * from resources and the page number to ask for.
     */
    private void extractPosts(String url, int page) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;

        // For page 3 the text appended to the base url is ?page=3&categories=42.
        String fullUrl = url + "?page=" + page + "&categories=" + categoryId;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, fullUrl, null,
                response -> {
                    // Hidden as soon as the list arrives, while media lookups for its posts may
                    // still be pending.
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;

                    // Nothing is added for an empty array; one try per item means a malformed item
                    // is logged and the loop goes on to the next.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            Post post = new Post();
                            JSONObject jsonResponse = response.getJSONObject(i);

                            // A missing date, title, content, excerpt, link or featured_media key
                            // throws here and drops just this item.
                            post.setDate(jsonResponse.getString("date"));

                            JSONObject _title = jsonResponse.getJSONObject("title");
                            post.setTitle(_title.getString("rendered"));

                            JSONObject _content = jsonResponse.getJSONObject("content");
                            post.setContent(_content.getString("rendered"));

                            JSONObject _excerpt = jsonResponse.getJSONObject("excerpt");
                            post.setExcerpt(_excerpt.getString("rendered"));

                            post.setLink(jsonResponse.getString("link"));


                            // Taken as text so it can be joined onto the media URL.
                            String featured_media = jsonResponse.getString("featured_media");
                            // The post reaches the list only from inside this call's callbacks.
                            fetchImageUrl(featured_media, post);

                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            // The next load-more asks for the failed page again.
            currentPage--;
            isLoading = false;
        });

        // Volley sends the request on its own threads and hands both callbacks back to the main
        // thread.
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Adds the post with its image once the media answers, or without one when the lookup fails;
     * the list is kept in date order.
     */
    private void fetchImageUrl(String mediaId, Post post){

        // The media id becomes the last path segment; id 57 makes the path end in /media/57.
        String mediaUrl = "https://portal.example/wp-json/wp/v2/media/" + mediaId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mediaUrl, null,
                mediaResponse -> {
                    try {
                        String imageUrl = mediaResponse.getString("source_url");
                        post.setFeatured_image(imageUrl);
                        // Each arrival re-sorts and fully redraws the list, so ten posts on a page
                        // mean ten sorts and ten full rebinds.
                        posts.add(post);
                        posts.sort(Post.NEWEST_FIRST);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Reached when the media answer has no source_url; the post is then left
                        // out of the list.
                        Log.e("TAG", "Error processing media JSON: " + e.getMessage());
                    }
                }, error -> {
                    // Network or server failures come here, while a missing key goes to the catch
                    // above.
                    Log.e("TAG", "Error fetching media: " + error.getMessage());
                    posts.add(post);
                    posts.sort(Post.NEWEST_FIRST);
                    adapter.notifyDataSetChanged();
                });

        // Same queue as the page requests, so refresh and onDestroyView cancel these lookups too.
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        // onCreateView builds a fresh queue, so none of this one's work runs on after its view is
        // gone.
        super.onDestroyView();
        // No answer may reach the screen once it is gone.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}
