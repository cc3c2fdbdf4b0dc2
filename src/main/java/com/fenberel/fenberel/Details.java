/*
 * Fills the post screen from the launching intent's extras: title, link, HTML content and image
 * URL. Title and link are kept in fields because the share menu item needs them after onCreate has
 * finished.
 */
package com.fenberel.fenberel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * One post, from the extras that PostsAdapter puts: title, content as text, featured image, and
 * a share action for title and link.
 */
public class Details extends AppCompatActivity {
    /**
     * Set in onCreate and read by onOptionsItemSelected when the share item is chosen.
     */
    private String title;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        String content = intent.getStringExtra("content");
        String imageUrl = intent.getStringExtra("featured_media");

        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        // Content may be null; the body then stays empty.
        TextView contentTextView = findViewById(R.id.contentTextView);
        // Legacy mode turns the HTML into styled text for the TextView rather than showing the
        // tags.
        contentTextView.setText(content == null ? "" : Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));

        ImageView featuredImage = findViewById(R.id.featuredImage);
        // A missing or empty URL skips Picasso and shows the placeholder at once, and a URL that
        // fails to load also ends on the placeholder through error().
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(featuredImage);
        } else {
            featuredImage.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
            // The chooser lets the user pick which app gets the plain text, with the title on the
            // first line and the link on the second.
            startActivity(Intent.createChooser(shareIntent, "शेयर करें"));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
