package com.fenberel.fenberel;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that shows posts one per page in a ViewPager2 and loads the next page when the last
 * post is selected.
 */
public class FatafatFragment extends Fragment {
    private List<Post> posts;
    private ViewPager2 postPager;
    private PostsAdapter adapter;
    /**
     * Next page number to request; this fragment has no refresh, and a failed page is asked for
     * again.
     */
    private int currentPage = 1;
    /**
     * True while a page request is outstanding, so reaching the last page several times sends only
     * one request.
     */
    private boolean isLoading = false;
    /**
     * One queue for the screen's requests, made with its view and stopped with it.
     */
    private RequestQueue requestQueue;
    private ProgressBar progressBar;

    public FatafatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fatafat, container, false);

        posts = new ArrayList<>();
        postPager = view.findViewById(R.id.post_pager);
        progressBar = view.findViewById(R.id.progressBar);

        // The third argument is true here and false in the list fragments.
        adapter = new PostsAdapter(posts, getContext(), true);
        postPager.setAdapter(adapter);

        // Initial posts fetch
        requestQueue = Volley.newRequestQueue(getContext());
        extractPosts(getResources().getString(R.string.url), currentPage);

        // Add OnPageChangeCallback for infinite scrolling
        postPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // If the user reached the last item, load more posts
                if (position == posts.size() - 1 && !isLoading) {
                    // Set before the request so that selecting the last page again does nothing
                    // until the response or error clears it.
                    isLoading = true;  // Set the flag to avoid duplicate calls
                    currentPage++;
                    extractPosts(getResources().getString(R.string.url), currentPage);
                }
            }
        });

        return view;
    }

    /**
     * Requests one page of posts without a category filter, then a media lookup for each post.
     * Posts are added when their media lookup answers.
     */
    private void extractPosts(String url, int pageNumber) {
        progressBar.setVisibility(View.VISIBLE);

        Log.d("ProgressBar", "Showing ProgressBar");

        // For example, page 2 gives url + "?page=2".
        String finalUrl = url + "?page=" + pageNumber;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                finalUrl,
                null,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    Log.d("ProgressBar", "Hiding ProgressBar");
                    // Cleared when the page arrives, even though the posts of this page are added
                    // later, one per media response.
                    isLoading = false;  // Reset the isLoading flag once the page has arrived
                    for (int i = 0; i < response.length(); i++) {
                        // A bad entry is logged and skipped; the rest of the page is still
                        // handled.
                        try {
                            Post post = new Post();
                            JSONObject jsonObject = response.getJSONObject(i);

                            // Parse fields from JSON
                            post.setDate(jsonObject.getString("date"));
                            post.setTitle(jsonObject.getJSONObject("title").getString("rendered")); // 'rendered' key
                            post.setContent(jsonObject.getJSONObject("content").getString("rendered")); // 'rendered' key
                            // Only the excerpt is cleaned here; title and content keep their HTML.
                            post.setExcerpt(cleanHtml(jsonObject.getJSONObject("excerpt").getString("rendered")));
                            post.setLink(jsonObject.getString("link"));

                            // The post reaches the list only through this lookup's callbacks.
                            fetchImageUrl(jsonObject.getString("featured_media"), post);
                        } catch (Exception e) {
                            Log.e("TAG", "Error processing JSON data: " + e.getMessage());
                        }
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.d("ProgressBar", "Hiding ProgressBar due to error");
                    Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    // The next load asks for the failed page again.
                    currentPage--;
                    isLoading = false;
                }
        );

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Sets the featured image from the media record and then adds the post in date order. Posts
     * whose lookup fails are added without an image.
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


    /**
     * Turns an HTML excerpt into plain text: strips tags, removes one entity and a fixed phrase,
     * then decodes the remaining entities. Null gives "".
     */
    private String cleanHtml(String htmlString) {
        if (htmlString == null) {
            return "";
        }

        // Remove HTML tags
        String noHtml = htmlString.replaceAll("<[^>]*>", "");

        // Remove unwanted elements like "&#8230;" and "Read More"
        noHtml = noHtml.replaceAll("&#8230;", "");  // Removes "…" character
        // The match is exact and case-sensitive; "read more" or "Read more" stays.
        noHtml = noHtml.replaceAll("Read More", ""); // Removes "Read More" text

        // Decode HTML entities
        return Html.fromHtml(noHtml, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
