/*
 * Exercises the navigation drawer and the screens it opens inside the activity's frameLayout,
 * along with back navigation and the static fragments. choose opens the drawer, fires a menu item
 * and asserts that the drawer closed again. inFrame reads whichever fragment currently sits in
 * frameLayout, which is how each test sees the current screen. The Settings pages are checked as
 * entries on the back stack. Back with nothing stacked must return to Home on the first tab.
 */
package com.fenberel.fenberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer, Team, Settings and its pages, back, the static pages. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static Fragment inFrame(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static void choose(MainActivity activity, int item) throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nv);
        drawer.openDrawer(navigation);
        // settle runs after opening and after the action, so the drawer state and fragment changes
        // are in place before they are checked.
        AppHost.settle();
        // performIdentifierAction calls the menu's selection handling as a tap would, with no
        // flags.
        navigation.getMenu().performIdentifierAction(item, 0);
        AppHost.settle();
        // Every choice must close the drawer, even Language, which only shows a toast.
        assertFalse(drawer.isDrawerOpen(navigation));
    }

    @After
    public void finishRequests() throws InterruptedException {
        AppHost.finishRequests();
    }

    @Test
    public void drawerItemsOpenSettingsAndTeamAndLanguageOnlyToasts() throws Exception {
        MainActivity activity = AppHost.launch();

        choose(activity, R.id.setting);
        assertTrue(inFrame(activity) instanceof SettingFragment);
        // Showing a drawer screen makes frameLayout visible; at launch it is GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());
        choose(activity, R.id.team);
        assertTrue(inFrame(activity) instanceof TeamFragment);
        choose(activity, R.id.language);
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
        // Language changes no screen, so the frame still holds Team from the step before.
        assertTrue(inFrame(activity) instanceof TeamFragment);
    }

    @Test
    public void teamListsFiveMembersWithPhotoNameAndPosition() throws Exception {
        MainActivity activity = AppHost.launch();
        choose(activity, R.id.team);
        RecyclerView members = activity.findViewById(R.id.recyclerView);

        assertEquals(5, members.getAdapter().getItemCount());
        // The adapter must hold five members, but only rows already laid out as children are
        // checked, so on a short screen the loop may see fewer than five.
        for (int i = 0; i < members.getChildCount(); i++) {
            View row = members.getChildAt(i);
            assertNotNull(((ImageView) row.findViewById(R.id.imageProfile)).getDrawable());
            assertFalse(((TextView) row.findViewById(R.id.textName)).getText().toString().isEmpty());
            assertFalse(((TextView) row.findViewById(R.id.textPosition)).getText().toString().isEmpty());
        }
    }

    @Test
    public void settingsSharesTheAppAndOpensEachPageOnTheBackStack() throws Exception {
        MainActivity activity = AppHost.launch();
        choose(activity, R.id.setting);

        activity.findViewById(R.id.shareAppLink).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.fenberel.fenberel"));

        // links and pages are parallel arrays: links[i] must open pages[i].
        int[] links = {R.id.aboutUsLink, R.id.contactUsLink, R.id.privacyPolicyLink, R.id.termsOfUseLink};
        Class<?>[] pages = {AboutFragment.class, ContactFragment.class, PrivacyFragment.class, TermsFragment.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            AppHost.settle();
            assertEquals(pages[i], inFrame(activity).getClass());
            // Back must pop only the page and leave Settings in the frame, so each page has to be
            // added to the back stack.
            activity.onBackPressed();
            AppHost.settle();
            assertTrue(inFrame(activity) instanceof SettingFragment);
        }
    }

    @Test
    public void backWithNothingStackedGoesHomeOnTheFirstTab() throws Exception {
        MainActivity activity = AppHost.launch();
        // The test leaves Home in two ways, with the pager on tab 2 and the bottom bar on Videos.
        // Back must undo both, returning the pager to tab 0 and the bar to Home with the toolbar
        // shown.
        activity.viewPager2.setCurrentItem(2, false);
        BottomNavigationView bottomBar = activity.findViewById(R.id.bottomNav);
        bottomBar.setSelectedItemId(R.id.bottom_videos);
        AppHost.settle();

        activity.onBackPressed();
        AppHost.settle();
        assertTrue(inFrame(activity) instanceof HomeFragment);
        assertEquals(0, activity.viewPager2.getCurrentItem());
        assertEquals(R.id.bottom_home, bottomBar.getSelectedItemId());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void staticPagesInflateTheirLayouts() throws Exception {
        MainActivity activity = AppHost.launch();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // onCreateView is called directly with a null container, and each layout's root id shows
        // which layout was inflated. AboutFragment is only required to return a view.
        assertEquals(R.id.login_container, new LoginFragment().onCreateView(inflater, null, null).getId());
        assertEquals(R.id.notification_container, new NotificationFragment().onCreateView(inflater, null, null).getId());
        assertEquals(R.id.bookmark_container, new BookmarkFragment().onCreateView(inflater, null, null).getId());
        assertNotNull(new AboutFragment().onCreateView(inflater, null, null));
    }
}
