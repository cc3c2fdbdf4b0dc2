package com.fenberel.fenberel;

/**
 * The Tech category's posts, paged and refreshed as in LatestFragment.
 */
public class TechFragment extends LatestFragment {

    public TechFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("58", R.layout.fragment_tech);
    }
}
