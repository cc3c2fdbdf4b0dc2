/*
 * Checks the main screen right after launch: the toolbar, the fourteen tabs with their custom
 * titles, the Home list and its order, the error path when the site is down, and the banner.
 * Besides the views, the tests read the private tabTitles field by reflection and fill Volley's
 * disk cache before launch. They therefore rely on that field name and that cache folder.
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening the app, home news and the banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void opensOnTheFirstOfFourteenTitledTabsWithBottomBar() throws Exception {
        MainActivity activity = AppHost.launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertNotNull(toolbar.getNavigationIcon());
        // tabTitles is private, so reflection reads the titles, and the loop checks each one
        // against the tab_title view inside its tab.
        Field field = MainActivity.class.getDeclaredField("tabTitles");
        field.setAccessible(true);
        String[] tabTitles = (String[]) field.get(activity);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(14, tabs.getTabCount());
        for (int i = 0; i < tabTitles.length; i++) {
            assertEquals(tabTitles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals(0, activity.viewPager2.getCurrentItem());
        assertEquals(View.VISIBLE, activity.viewPager2.getVisibility());
        // At launch the pager is shown and frameLayout, which holds the drawer screens, is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
        BottomNavigationView bottomBar = activity.findViewById(R.id.bottomNav);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(5, bottomBar.getMenu().size());
    }

    @Test
    public void homeListsThePostsOfTheHomeCategoriesNewestFirstWithTheFirstRowBig() throws Exception {
        // The older posts' media records are in Volley's cache from an earlier visit, so they answer
        // before the newest post's record, which comes over the network.
        AppHost.startServer();
        // These are the posts Home lists, newest first; every post but the first gets its media
        // record written into the cache.
        List<JSONObject> home = AppHost.sitePosts(11, 75, 13);
        // The "volley" folder under the cache directory is where Volley.newRequestQueue keeps its
        // disk cache, so entries put here can answer the app's media requests.
        DiskBasedCache cache = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        cache.initialize();
        for (JSONObject post : home.subList(1, home.size())) {
            String url = "https://portal.example/wp-json/wp/v2/media/" + post.getInt("featured_media");
            Cache.Entry entry = new Cache.Entry();
            // Each record is read from the running server itself, so the cached bytes equal what
            // the network would return.
            try (InputStream in = new URL(url).openStream()) {
                entry.data = in.readAllBytes();
            }
            // Maximal ttl and softTtl keep the entries fresh, so Volley answers them from the
            // cache without going to the network.
            entry.ttl = entry.softTtl = Long.MAX_VALUE;
            entry.responseHeaders = Collections.emptyMap();
            cache.put(url, entry);
        }
        MainActivity activity = AppHost.launch();
        RecyclerView rows = activity.findViewById(R.id.post_list);
        List<String> expected = AppHost.siteTitles(11, 75, 13);

        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == expected.size()));
        // The newest post's lookup answers last, so exact list equality shows that rows follow
        // post date and not the order in which lookups answered.
        assertEquals(expected, AppHost.rowTitles(rows));
        // View type 0 is the large first row and 1 is every row after it.
        assertEquals(0, rows.getAdapter().getItemViewType(0));
        assertEquals(1, rows.getAdapter().getItemViewType(1));
    }

    @Test
    public void homeShowsTheErrorToastWhenTheSiteIsDown() throws Exception {
        AppHost.stopServer();
        try {
            MainActivity activity = AppHost.open();
            RecyclerView rows = activity.findViewById(R.id.post_list);

            assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
            // On failure no rows are added and the progress bar is hidden.
            assertEquals(0, rows.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        } finally {
            AppHost.startServer();
        }
    }

    @Test
    public void loadsABannerIntoTheBannerContainer() throws Exception {
        MainActivity activity = AppHost.launch();

        ViewGroup container = activity.findViewById(R.id.bannerAdview);
        // The container holds exactly one AdView, and after layout its loaded child has a non-zero
        // width.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0).getWidth() > 0);
    }
}
