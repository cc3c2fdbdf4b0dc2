/*
 * Gives the tab pager a new fragment for each position, from LatestFragment at 1 to
 * WebstoriesFragment at 13. FragmentStateAdapter calls createFragment when a page is needed and
 * asks getItemCount how many pages exist.
 */
package com.fenberel.fenberel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The tab pages, in the order of MainActivity's tabTitles.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1: return new LatestFragment();
            case 2: return new MadhyapradeshFragment();
            case 3: return new ChhattisgarhFragment();
            case 4: return new ShoppingFragment();
            case 5: return new NationalFragment();
            case 6: return new InternationalFragment();
            case 7: return new EducationFragment();
            case 8: return new SportsFragment();
            case 9: return new EntertainmentFragment();
            case 10: return new TechFragment();
            case 11: return new BusinessFragment();
            case 12: return new LifestyleFragment();
            case 13: return new WebstoriesFragment();
            // Position 0 falls to the default and gets the home page, as would any position
            // outside 1 to 13.
            default: return new HomeFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the positions handled above, 0 to 13, or pages would be missing or would all
        // fall to the home page.
        return 14;
    }
}
