/*
 * Tests the Fatafat screen opened from the bottom bar. It is a vertical ViewPager2 with one
 * full-height page per post and an excerpt shown without markup, and it loads more when the last
 * page is reached. Two tests stop the site server to check error handling and restart it in
 * finally, so the tests that follow get a running site.
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fatafat, one post a page with its cleaned excerpt, loading on at the last post. */
@RunWith(RobolectricTestRunner.class)
public class FatafatTest {

    private static ViewPager2 openFatafat(MainActivity activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.bottom_fatafat);
        // post_pager appears only once the fragment chosen through the bottom bar has been added,
        // so it is looked up after this wait.
        AppHost.waitFor(() -> activity.findViewById(R.id.post_pager) != null);
        return activity.findViewById(R.id.post_pager);
    }

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void showsOnePostAPageWithTheExcerptCleanedAndLoadsOnAtTheLast() throws Exception {
        MainActivity activity = AppHost.launch();
        ViewPager2 pager = openFatafat(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.getOrientation());
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getItemCount() >= 10));

        // ViewPager2's first child is its internal RecyclerView, whose children are the pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getChildAt(0);
        // A MATCH_PARENT height is what makes each post fill a whole page.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
        String excerpt = ((TextView) page.findViewById(R.id.post_excerpt)).getText().toString();
        assertTrue(excerpt, excerpt.contains("संक्षेप"));
        // Cleaning must keep the excerpt's text but leave no tags, numeric entities, "Read More"
        // label or ellipsis.
        assertFalse(excerpt, excerpt.contains("<") || excerpt.contains("&#") || excerpt.contains("Read More")
                || excerpt.contains("…"));

        AppHost.settle();
        int loaded = pager.getAdapter().getItemCount();
        // loaded is read after settle, so the first load has finished, and jumping to the last
        // loaded page must then make the count grow.
        pager.setCurrentItem(loaded - 1, false);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getItemCount() > loaded));
    }

    @Test
    public void leavingBeforeAFailedPageAnswersShowsNoToast() throws Exception {
        MainActivity activity = AppHost.launch();
        // Requests from launch are finished before the server stops, so only Fatafat's request
        // meets the stopped site.
        AppHost.finishRequests();
        AppHost.stopServer();
        try {
            // Fatafat asks for its first page and is left before the main looper runs again.
            BottomNavigationView bottomBar = activity.findViewById(R.id.bottomNav);
            bottomBar.setSelectedItemId(R.id.bottom_fatafat);
            // executePendingTransactions makes each switch take effect at once, so Fatafat has
            // been left before its failed request is answered on the main looper.
            activity.getSupportFragmentManager().executePendingTransactions();
            bottomBar.setSelectedItemId(R.id.bottom_city);
            activity.getSupportFragmentManager().executePendingTransactions();
            AppHost.settle();
            // A screen that is no longer shown must not raise a toast for its failure.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            AppHost.startServer();
        }
    }

    @Test
    public void showsTheErrorToastWhenTheSiteIsDown() throws Exception {
        MainActivity activity = AppHost.launch();
        AppHost.stopServer();
        try {
            openFatafat(activity);
            assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        } finally {
            AppHost.startServer();
        }
    }
}
