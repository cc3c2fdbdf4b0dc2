/*
 * Runs the app rather than checking it. It launches MainActivity, waits for the Home list to stop
 * growing, and prints the toolbar title, tab titles, Home rows, bottom bar items and banner size
 * to standard output. It asserts nothing, so it fails only when a lookup or cast throws.
 */
package com.fenberel.fenberel;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: launches MainActivity against the WordPress stand-in and prints what
 * the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView rows = activity.findViewById(R.id.post_list);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Posts arrive one media lookup at a time: wait until a second passes without a new one.
        for (int count = -1; count != rows.getAdapter().getItemCount(); ) {
            count = rows.getAdapter().getItemCount();
            AppHost.settle();
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Here each tab's custom view must itself be a TextView, since it is cast directly and
            // not searched for tab_title.
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getTabAt(i).getCustomView()).getText());
        }
        System.out.println("Tabs (" + tabs.getTabCount() + "): " + titles);
        System.out.println("Tab " + activity.viewPager2.getCurrentItem() + ", " + rows.getAdapter().getItemCount() + " posts:");
        for (String title : AppHost.rowTitles(rows)) {
            System.out.println("  " + title);
        }
        Menu bottom = ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < bottom.size(); i++) {
            items.append(i == 0 ? "" : " | ").append(bottom.getItem(i).getTitle());
        }
        System.out.println("Bottom bar: " + items);
        ViewGroup banner = activity.findViewById(R.id.bannerAdview);
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        // The banner's first child must be a view group whose first child is a TextView, and its
        // size is printed in pixels after layout.
        System.out.println("Banner: " + ((TextView) ad.getChildAt(0)).getText() + " " + ad.getChildAt(0).getWidth() + "x" + ad.getChildAt(0).getHeight() + " px");
    }
}
