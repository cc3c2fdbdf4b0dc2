package com.fenberel.fenberel;

/**
 * The Sports category's posts, paged and refreshed as in LatestFragment.
 */
public class SportsFragment extends LatestFragment {

    public SportsFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("45", R.layout.fragment_sports);
    }
}
