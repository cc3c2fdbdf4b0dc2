/*
 * Feeds a RecyclerView from a list of posts that the constructor sorts in place, newest first, by
 * a yyyy-MM-dd date string. getItemViewType picks one of three row kinds, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder tells the holders apart by class
 * to fill in the title, the image and, for one kind, an excerpt. When isFatafatFragment is true
 * every row uses the excerpt layout; otherwise only the first row gets the lead layout. Tapping
 * any row starts the Details activity with the post's fields as intent extras.
 */
package com.fenberel.fenberel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their distinctness matters.
     */
    private static final int VIEW_TYPE_LATEST_POST = 0;
    private static final int VIEW_TYPE_NORMAL_POST = 1;
    private static final int VIEW_TYPE_FATAFAT_POST = 2;
    /**
     * Held by reference, so the constructor's sort also reorders the list the caller passed in.
     */
    private final List<Post> allPosts;
    private final Context context;
    /**
     * Fixed at construction; when true it overrides the position-based choice in getItemViewType
     * for every row.
     */
    private final boolean isFatafatFragment;

    public PostsAdapter(List<Post> allPosts, Context context, boolean isFatafatFragment) {
        this.allPosts = allPosts;
        this.context = context;
        this.isFatafatFragment = isFatafatFragment;
        // Sorting runs only here, so posts added to the list later stay where they were inserted
        // until a new adapter is built.
        sortPostsByDate();
    }

    private void sortPostsByDate() {
        Collections.sort(allPosts, new Comparator<Post>() {
            @Override
            public int compare(Post post1, Post post2) {
                // A new formatter is made for each comparison and reads only the date part, so two
                // posts on the same day compare equal and the stable Collections.sort keeps their
                // incoming order.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The arguments are reversed (post2 against post1) so later dates sort first;
                    // a post dated one day later lands ahead of the other.
                    return sdf.parse(post2.getDate()).compareTo(sdf.parse(post1.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reached only when a date fails to parse; the pair is then treated as equal
                // rather than aborting the sort.
                return 0;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three posts and the flag false, positions 0, 1 and 2 get LATEST, NORMAL
        // and NORMAL; with the flag true all three get FATAFAT.
        if (isFatafatFragment) {
            return VIEW_TYPE_FATAFAT_POST;
        } else {
            return position == 0 ? VIEW_TYPE_LATEST_POST : VIEW_TYPE_NORMAL_POST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two checked here falls through to the normal layout, and
        // attachToRoot false lets the RecyclerView add the view itself.
        if (viewType == VIEW_TYPE_FATAFAT_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
            return new FatafatPostViewHolder(view);
        } else if (viewType == VIEW_TYPE_LATEST_POST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_latest_post, parent, false);
            return new LatestPostViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.post_view, parent, false);
            return new NormalPostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the sorted list, the same order getItemViewType saw.
        Post post = allPosts.get(position);

        // The branch is chosen by the holder's class, not by viewType; each class comes from one
        // branch of onCreateViewHolder.
        if (holder instanceof FatafatPostViewHolder) {
            FatafatPostViewHolder fatafatHolder = (FatafatPostViewHolder) holder;
            fatafatHolder.postTitle.setText(post.getTitle());

            // Set the excerpt text, or a fallback when there is none
            String excerpt = post.getExcerpt();
            if (excerpt != null && !excerpt.isEmpty()) {
                fatafatHolder.postExcerpt.setText(excerpt);
            } else {
                fatafatHolder.postExcerpt.setText("No excerpt available");
            }

            // Load the image
            String featuredImageUrl = post.getFeatured_image();
            // When there is no URL the placeholder is shown, so a recycled row does not keep the
            // previous post's image.
            if (featuredImageUrl != null && !featuredImageUrl.isEmpty()) {
                // Picasso loads asynchronously into the ImageView, and a new request for the same
                // view replaces any earlier one still pending.
                Picasso.get()
                        .load(featuredImageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(fatafatHolder.postImage);
            } else {
                // Cancels any load still running for this view, so an earlier post's image cannot
                // arrive after the placeholder is set.
                Picasso.get().cancelRequest(fatafatHolder.postImage);
                fatafatHolder.postImage.setImageResource(R.drawable.placeholder);
            }

            // Show Details
            fatafatHolder.itemView.setOnClickListener(v -> openDetailsActivity(post));

        } else if (holder instanceof LatestPostViewHolder) {
            LatestPostViewHolder latestHolder = (LatestPostViewHolder) holder;
            latestHolder.postTitle.setText(post.getTitle());

            String featuredImageUrl = post.getFeatured_image();
            if (featuredImageUrl != null && !featuredImageUrl.isEmpty()) {
                Picasso.get()
                        .load(featuredImageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(latestHolder.postImage);
            } else {
                // Same cancel-and-reset as the excerpt branch; the lead row shows no excerpt text.
                Picasso.get().cancelRequest(latestHolder.postImage);
                latestHolder.postImage.setImageResource(R.drawable.placeholder);
            }

            // The listener is replaced on every bind, so a recycled row opens the post it now
            // shows, not the one it was first bound to.
            latestHolder.itemView.setOnClickListener(v -> openDetailsActivity(post));

        } else if (holder instanceof NormalPostViewHolder) {
            NormalPostViewHolder normalHolder = (NormalPostViewHolder) holder;
            normalHolder.postTitle.setText(post.getTitle());

            String featuredImageUrl = post.getFeatured_image();
            if (featuredImageUrl != null && !featuredImageUrl.isEmpty()) {
                Picasso.get()
                        .load(featuredImageUrl)
                        .placeholder(R.drawable.placeholder) // Placeholder while loading
                        .error(R.drawable.placeholder) // Fallback image on error
                        .into(normalHolder.postImage);
            } else {
                // Same cancel-and-reset as the other two branches.
                Picasso.get().cancelRequest(normalHolder.postImage);
                normalHolder.postImage.setImageResource(R.drawable.placeholder);
            }

            normalHolder.itemView.setOnClickListener(v -> openDetailsActivity(post));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every post, including the first one, which may use the lead layout.
        return allPosts.size();
    }

    // Method to open the Details activity
    private void openDetailsActivity(Post post) {
        // Built from the stored adapter context; the featured image URL travels under the key
        // featured_media, not featured_image, alongside title, content, link and excerpt.
        Intent intent = new Intent(context, Details.class);
        intent.putExtra("title", post.getTitle());
        intent.putExtra("content", post.getContent()); // Pass content if available
        intent.putExtra("featured_media", post.getFeatured_image());
        intent.putExtra("link", post.getLink()); // Pass the post link
        intent.putExtra("excerpt", post.getExcerpt());
        context.startActivity(intent);
    }

    /**
     * Holds the title and image views for rows after the first when the flag is false; the views
     * are looked up once here rather than on each bind.
     */
    public static class NormalPostViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        TextView postTitle;

        public NormalPostViewHolder(View itemView) {
            super(itemView);
            postImage = itemView.findViewById(R.id.post_image);
            postTitle = itemView.findViewById(R.id.post_title);
        }
    }

    /**
     * Uses the same two view ids as the normal holder but is built on the item_latest_post layout,
     * which only position 0 gets.
     */
    public static class LatestPostViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        TextView postTitle;

        public LatestPostViewHolder(View itemView) {
            super(itemView);
            postImage = itemView.findViewById(R.id.post_image);
            postTitle = itemView.findViewById(R.id.post_title);
        }
    }

    /**
     * Adds the excerpt TextView, so the item_post layout it is built on must contain all three
     * ids.
     */
    public static class FatafatPostViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        TextView postTitle;
        TextView postExcerpt;

        public FatafatPostViewHolder(View itemView) {
            super(itemView);
            postImage = itemView.findViewById(R.id.post_image);
            postTitle = itemView.findViewById(R.id.post_title);
            postExcerpt = itemView.findViewById(R.id.post_excerpt);
        }
    }
}
