/*
 * Checks the Details screen reached from a Home row: the intent it receives, how it shows the
 * post, and its share action. openFirstHomePost taps the first visible row and asserts that the
 * started intent targets Details and carries the tapped title. It then builds Details from that
 * same intent, so each test reads its expected values back from details.getIntent().
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped row opens Details, which shows the post and shares its title and link. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private static Details openFirstHomePost() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView rows = activity.findViewById(R.id.post_list);
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() > 0));
        CharSequence tapped = ((TextView) rows.getChildAt(0).findViewById(R.id.post_title)).getText();
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details.class.getName(), intent.getComponent().getClassName());
        assertEquals(tapped.toString(), intent.getStringExtra("title"));
        // Robolectric only records the started intent and does not start it, so Details is built
        // from it here.
        return Robolectric.buildActivity(Details.class, intent).setup().get();
    }

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void aTappedRowShowsTheTitleAndTheContentAsText() throws Exception {
        Details details = openFirstHomePost();
        String title = details.getIntent().getStringExtra("title");
        String content = details.getIntent().getStringExtra("content");

        // Home lists categories 11, 75 and 13, so the first row's title must be among their posts.
        assertTrue(AppHost.siteTitles(11, 75, 13).contains(title));
        assertEquals(title, ((TextView) details.findViewById(R.id.title)).getText().toString());
        // Requiring a p tag makes the next check meaningful: the body must show the content with
        // every tag stripped, compared after trimming whitespace.
        assertTrue(content.contains("<p>"));
        assertEquals(content.replaceAll("<[^>]*>", "").trim(),
                ((TextView) details.findViewById(R.id.contentTextView)).getText().toString().trim());
    }

    @Test
    public void shareSendsTitleAndLinkThroughAChooser() throws Exception {
        Details details = openFirstHomePost();

        // clickMenuItem runs the activity's options-item handling for the share item.
        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(details.getIntent().getStringExtra("title")));
        assertTrue(text.contains(details.getIntent().getStringExtra("link")));
    }

    @Test
    public void aPostWithoutContentShowsTheTitleAndAnEmptyBody() throws Exception {
        AppHost.startServer();
        // Only a title extra is given, with no content or link, and the content view must then be
        // empty rather than the screen failing.
        Intent intent = new Intent().putExtra("title", "शीर्षक");
        Details details = Robolectric.buildActivity(Details.class, intent).setup().get();

        assertEquals("शीर्षक", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.contentTextView)).getText().toString());
    }
}
