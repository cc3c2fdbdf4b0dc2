/*
 * Robolectric tests that drive MainActivity's bottom bar and check each screen against the posts
 * read through AppHost from the test site's data file. Each test launches the app and selects a
 * bar item. It then runs the main looper until the fragment's Volley answers arrive and compares
 * row titles as sets, so order is not checked. The @After hook waits until every request has been
 * delivered, so that no answer reaches the next test.
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Videos, Shorts, City and Home from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    /**
     * Setting the selected item runs the bar's listener as a tap would; settle then gives the new
     * screen a second to start its requests.
     */
    private static MainActivity launchOn(int item) throws Exception {
        MainActivity activity = AppHost.launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(item);
        AppHost.settle();
        return activity;
    }

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void videosListsTheVideoPostsInPlaceOfTheTabs() throws Exception {
        MainActivity activity = launchOn(R.id.bottom_videos);
        RecyclerView rows = activity.findViewById(R.id.frameLayout).findViewById(R.id.post_list);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, activity.viewPager2.getVisibility());
        // Waits for the count to reach two, the number of category 78 posts the test data is
        // expected to hold.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // Sets ignore order, so only which posts are shown is checked.
        assertEquals(new HashSet<>(AppHost.siteTitles(78)), new HashSet<>(AppHost.rowTitles(rows)));
    }

    @Test
    public void shortsPlaysEachPostsEmbedAndLeavingStopsEveryPage() throws Exception {
        MainActivity activity = launchOn(R.id.bottom_shorts);
        ViewPager2 pager = activity.findViewById(R.id.shortsViewPager);

        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.bottomNavigationView.getVisibility());
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.getOrientation());
        // The expected page count is the number of category 79 posts in the data file.
        int shorts = AppHost.siteTitles(79).size();
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getItemCount() == shorts));
        // ViewPager2's first child is its internal RecyclerView, whose children are the pages
        // attached at the moment.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        List<WebView> players = new ArrayList<>();
        // Moving to each position collects every WebView holder that gets attached; since holders
        // are recycled, one may show several posts, so duplicates are skipped.
        for (int position = 0; position < shorts; position++) {
            pager.setCurrentItem(position, false);
            AppHost.settle();
            for (int i = 0; i < pages.getChildCount(); i++) {
                WebView player = pages.getChildAt(i).findViewById(R.id.youtube_webview);
                if (!players.contains(player)) {
                    players.add(player);
                }
            }
        }
        // At least two distinct players, so stopping is checked on more than the visible page.
        assertTrue(players.size() >= 2);
        for (WebView player : players) {
            assertTrue(player.getSettings().getJavaScriptEnabled());
            assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/"));
        }

        // Leaving Shorts by back must pause and blank every collected player, off-screen ones
        // included.
        activity.onBackPressed();
        AppHost.settle();
        for (WebView player : players) {
            ShadowWebView shadow = shadowOf(player);
            assertTrue(shadow.wasOnPauseCalled());
            assertEquals("about:blank", shadow.getLastLoadedUrl());
        }
        assertEquals(View.VISIBLE, activity.bottomNavigationView.getVisibility());
    }

    @Test
    public void aTappedCityListsOnlyThePostsThatNameIt() throws Exception {
        MainActivity activity = launchOn(R.id.bottom_city);
        ListView cities = activity.findViewById(R.id.cityListView);
        RecyclerView rows = activity.findViewById(R.id.frameLayout).findViewById(R.id.post_list);
        View first = cities.getAdapter().getView(0, null, cities);
        String city = ((TextView) first.findViewById(R.id.cityName)).getText().toString();
        List<String> naming = new ArrayList<>();
        // Category 11 posts are the pool searched; only those whose titles contain the first
        // city's name are expected as rows.
        for (String title : AppHost.siteTitles(11)) {
            if (title.contains(city)) {
                naming.add(title);
            }
        }

        // At least five cities must be listed.
        assertTrue(cities.getAdapter().getCount() >= 5);
        // performItemClick runs the ListView's click listener for position 0, which starts that
        // city's search.
        cities.performItemClick(first, 0, 0);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == naming.size()));
        assertEquals(new HashSet<>(naming), new HashSet<>(AppHost.rowTitles(rows)));
    }

    @Test
    public void homeBringsBackTheTabsOnTheFirstPage() throws Exception {
        MainActivity activity = AppHost.launch();
        // Moving the tabs off page 0 first lets the last assertion check that Home resets the
        // pager instead of keeping its page.
        activity.viewPager2.setCurrentItem(3, false);
        BottomNavigationView bottomBar = activity.findViewById(R.id.bottomNav);
        bottomBar.setSelectedItemId(R.id.bottom_videos);
        AppHost.settle();

        bottomBar.setSelectedItemId(R.id.bottom_home);
        AppHost.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.viewPager2.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(0, activity.viewPager2.getCurrentItem());
    }
}
