/*
 * Hosts the main screen: a toolbar with a side drawer, a tab strip over a ViewPager2, a bottom
 * navigation bar, a FrameLayout for single fragments and an adaptive banner ad. The screen
 * switches between two modes, tabs with pager or the frame alone, through showTabs and
 * showFragmentOnly. Bottom and drawer items pick a mode and, for the frame, pass a new fragment to
 * loadFragment, which records it in currentFragment and stops shorts videos before leaving one.
 * Back falls through to default handling when the frame holds HomeFragment, and otherwise returns
 * to the home tab.
 */
package com.fenberel.fenberel;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class MainActivity extends AppCompatActivity {

    /**
     * hideBottomNavigation and showBottomNavigation check this for null before touching it.
     */
    public BottomNavigationView bottomNavigationView;
    /**
     * Fragment last passed to loadFragment; read only there, to stop shorts videos and to remove
     * it before the next one.
     */
    private Fragment currentFragment;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    /**
     * Indexed by tab position in the mediator below, so it needs a title for every page the pager
     * adapter reports; it holds 14.
     */
    private final String[] tabTitles = new String[]{"होम", "\u0924\u093e\u091c\u093e \u0959\u092c\u0930\u0947\u0902", "मध्य प्रदेश", "\u091b\u0924\u094d\u0924\u0940\u0938\u0917\u095d", "शॉपिंग", "देश", "विदेश", "शिक्षा", "खेल", "मनोरंजन", "टेक्नोलॉजी", "व्यापार", "लाइफस्टाइल", "वेब स्टोरीज"};

    public ViewPager2 viewPager2;

    private FrameLayout frameLayout;


    /**
     * Unit id that loadBanner sets on each new banner.
     */
    private static String AD_UNIT_ID_BANNER = "ca-app-pub-0000000000000000/0000000000";
    private static String TEST_AD_UNIT_ID_BANNER = "ca-app-pub-3940256099942544/9214589741";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ad SDK setup runs on its own thread so onCreate carries on without waiting; the empty
        // callback ignores the result.
        new Thread(
                () -> MobileAds.initialize(this, initializationStatus -> {})).start();

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager2 = findViewById(R.id.viewPager);
        frameLayout = findViewById(R.id.frameLayout);
        bottomNavigationView = findViewById(R.id.bottomNav);

        // Needs only the bannerAdview container from the inflated layout, so it can run before the
        // toolbar and tabs are set up.
        loadBanner();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Ties the drawer to the toolbar's navigation button; syncState sets the icon to match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager2.setAdapter(viewPagerAdapter);


        // Each tab gets an inflated custom view whose text is the tabTitles entry at the same
        // position; attach keeps tab taps and pager swipes in step both ways.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tabTitleTextView = customTabView.findViewById(R.id.tab_title);
            tabTitleTextView.setText(tabTitles[position]);
            tab.setCustomView(customTabView);
        }).attach();

        // Returning true marks the item selected, and false, for any id not listed, leaves the
        // selection as it was. Every frame case builds a new fragment, so reselecting a section
        // starts it fresh.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.bottom_home:
                    // Home goes back to pager page 0 with a smooth scroll; the frame is hidden,
                    // but its fragment is not removed.
                    toolbar.setVisibility(View.VISIBLE);
                    showTabs();
                    viewPager2.setCurrentItem(0, true);
                    return true;
                case R.id.bottom_city:
                    toolbar.setVisibility(View.VISIBLE);

                    showFragmentOnly();
                    loadFragment(new CityFragment());
                    return true;
                case R.id.bottom_shorts:
                    // Shorts and fatafat hide the toolbar, and the other cases show it again.
                    toolbar.setVisibility(View.GONE);
                    showFragmentOnly();
                    loadFragment(new ShortsFragment());
                    return true;
                case R.id.bottom_videos:
                    toolbar.setVisibility(View.VISIBLE);
                    showFragmentOnly();
                    loadFragment(new VideosFragment());
                    return true;
                case R.id.bottom_fatafat:
                    toolbar.setVisibility(View.GONE);
                    showFragmentOnly();

                    loadFragment(new FatafatFragment());
                    return true;
            }
            return false;
        });

        //Side navigation
        navigationView.setNavigationItemSelectedListener(item -> {
            // Stays null for the language item, which only shows a toast, so no fragment switch
            // happens.
            Fragment fragment = null;
            int id = item.getItemId();

            if (id == R.id.setting) {
                fragment = new SettingFragment();
            } else if (id == R.id.team) {
                fragment = new TeamFragment();
            } else if (id == R.id.language) {
                Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
            }

            if (fragment != null) {
                showFragmentOnly();
                loadFragment(fragment);
            }
            // Closes the drawer for every item, including ones with no action.
            drawerLayout.closeDrawer(navigationView);
            return true;
        });

        // Starts in tab mode with the frame hidden.
        showTabs();
    }

    /**
     * Builds a new AdView sized to the window, empties the container so only this banner sits
     * inside, then requests an ad.
     */
    private void loadBanner() {

        AdView adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID_BANNER);
        adView.setAdSize(getAdSize());
        AdView adContainerView = findViewById(R.id.bannerAdview);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the window width to dp for an anchored adaptive banner; from Android R the width
     * comes from the window's current bounds, otherwise from the display metrics. For example,
     * 1080 px at density 2.75 gives 392 dp once the cast drops the fraction.
     */
    private AdSize getAdSize() {
        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;

        int adWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getWindowManager().getCurrentWindowMetrics().getBounds().width() : width;
        float density = display.density;
        int adWidthDp = (int) (adWidth / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
    }

    /**
     * Shows the fragment in the frame and records it as currentFragment; the bottom bar is hidden
     * only while the new fragment is a ShortsFragment. No transaction here adds to the back stack.
     */
    public void loadFragment(Fragment fragment) {
        if (currentFragment instanceof ShortsFragment){
            ((ShortsFragment) currentFragment).stopAllVideos();
        }
        if (fragment instanceof ShortsFragment) {
            hideBottomNavigation();
        } else {
            showBottomNavigation();
        }

        if (currentFragment != null){
            // The old fragment is removed in its own transaction before the replace; both commits
            // run asynchronously in the order made.
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commit();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();

        currentFragment = fragment;
    }

    /**
     * Tab mode, showing tab strip and pager with the frame hidden; showFragmentOnly sets the exact
     * opposite.
     */
    public void showTabs()  {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager2.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    public void showFragmentOnly() {
        tabLayout.setVisibility(View.GONE);
        viewPager2.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
    }


    public void hideBottomNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    public void showBottomNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * HomeFragment in the frame gets default back handling; otherwise a back stack entry is popped
     * if one exists; otherwise HomeFragment is loaded and the home tab, bottom item and bars are
     * restored, so the next back press meets HomeFragment.
     */
    @Override
    public void onBackPressed() {
        // Asks the fragment manager which fragment sits in the frame instead of reading the
        // currentFragment field, which this local hides.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (currentFragment instanceof HomeFragment) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Replace current fragment with HomeFragment
            loadFragment(new HomeFragment());

            // Open "होम" tab in ViewPager2
            viewPager2.setCurrentItem(0, true); // Navigate to the first item ("होम")

            // Reset BottomNavigationView to the "होम" selector
            bottomNavigationView.setSelectedItemId(R.id.bottom_home); // Set "होम" as selected

            showToolbarAndTabs();
        }
    }

    /**
     * Shows the toolbar, tabs, pager and bottom bar, leaving the frame's visibility unchanged.
     */
    public void showToolbarAndTabs() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        tabLayout.setVisibility(View.VISIBLE);

        viewPager2.setVisibility(View.VISIBLE);

        bottomNavigationView.setVisibility(View.VISIBLE);
    }
}
