/*
 * Drives MainActivity's pager through its category tabs and checks each tab's list against the
 * posts the site serves for that category id. Every test launches the activity through AppHost and
 * opens a tab with openTab, which waits for the tab's fragment and its first rows. It then
 * compares row titles with AppHost.siteTitles for the same category. The tests cover paging at the
 * list bottom, pull-to-refresh, a post without an image record and a request for a page past the
 * last one. After each test, finishRequests hands over to AppHost.finishRequests.
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The thirteen category tabs of the pager. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {
    /** The category of each pager position after Home. */
    private static final int[] CATEGORIES = {10, 11, 29, 71, 42, 66, 47, 45, 56, 58, 67, 64, 76};

    /**
     * Finds the page's fragment under the tag "f" plus the position, the tag FragmentStateAdapter
     * gives when item ids equal positions. The first wait is not asserted, because the lookup
     * below fails anyway if the fragment never appears.
     */
    private static RecyclerView openTab(MainActivity activity, int position) throws Exception {
        // false jumps straight to the page with no smooth scroll.
        activity.viewPager2.setCurrentItem(position, false);
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView().findViewById(R.id.post_list);
        // The method returns only once the tab shows at least one row, so a tab that stays empty
        // fails here.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        return rows;
    }

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void eachTabShowsOnlyItsOwnCategory() throws Exception {
        MainActivity activity = AppHost.launch();

        // Positions start at 1 because position 0 is Home, and position p shows CATEGORIES[p - 1].
        // For example, position 1 is category 10 and position 13 is category 76.
        for (int position = 1; position <= CATEGORIES.length; position++) {
            RecyclerView rows = openTab(activity, position);
            List<String> own = AppHost.siteTitles(CATEGORIES[position - 1]);
            for (String title : AppHost.rowTitles(rows)) {
                // Only membership is checked: a row from another category fails, but a missing row
                // or a wrong order does not.
                assertTrue("tab " + position + ": " + title, own.contains(title));
            }
        }
    }

    @Test
    public void reachingTheBottomAppendsTheNextPageOnce() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView rows = openTab(activity, 1);
        List<String> all = AppHost.siteTitles(10);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() >= 10));

        // Scrolling to the last row is what asks for the next page. Waiting for exactly all.size()
        // rows and checking for no repeated title together show that the page was appended once,
        // since a second append would add duplicates.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == all.size()));
        List<String> shown = AppHost.rowTitles(rows);
        // Equal sizes mean that no title appears twice among the shown rows.
        assertEquals(all.size(), new HashSet<>(shown).size());
        assertEquals(new HashSet<>(all), new HashSet<>(shown));
    }

    @Test
    public void pullToRefreshEmptiesTheListAndLoadsPageOneAgain() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView rows = openTab(activity, 2);
        List<String> all = AppHost.siteTitles(11);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == all.size()));
        // The thread count is taken after settle, so the queue threads of the first load are
        // already counted.
        AppHost.settle();
        int threads = AppHost.volleyThreads();

        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection. This ties the test to that library field name and needs the list's
        // parent to be the SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(rows.getParent());
        refresh.onRefresh();
        // The list is emptied synchronously inside onRefresh, before any reload answers.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == all.size()));
        assertEquals(all, AppHost.rowTitles(rows));
        // The screen's one request queue serves the reload: no new dispatcher threads.
        assertTrue(AppHost.volleyThreads() <= threads);

        // A second pull while the first reload is on its way: the first one's answers are dropped.
        refresh.onRefresh();
        // If answers from the earlier pull were kept, the list would end longer than the category
        // or in another order. Exact equality after settle therefore shows they were dropped.
        refresh.onRefresh();
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == all.size()));
        AppHost.settle();
        assertEquals(all, AppHost.rowTitles(rows));
    }

    @Test
    public void aPostWhoseImageIsMissingIsStillListed() throws Exception {
        MainActivity activity = AppHost.launch();
        // The count must match the whole category, so a post whose media lookup fails still gets a
        // row.
        RecyclerView rows = openTab(activity, 13);
        int stories = AppHost.siteTitles(76).size();

        // The stand-in has no media record for the second web story.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == stories));
    }

    @Test
    public void aPagePastTheLastShowsTheErrorToastAndKeepsTheRows() throws Exception {
        MainActivity activity = AppHost.launch();
        // Tab 5 shows category 42, and page 2 lies past its last page, which the site answers with
        // an error.
        RecyclerView rows = openTab(activity, 5);
        List<String> all = AppHost.siteTitles(42);

        // At the list bottom page 2 is asked for, whether the two posts fit on the screen or not.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == all.size()));
        // Scrolling by far more than the list height reaches the bottom whatever the screen size.
        rows.scrollBy(0, 10000);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        // The failed page neither clears rows nor adds any.
        assertEquals(all.size(), rows.getAdapter().getItemCount());
    }
}
