package com.fenberel.fenberel;

/**
 * The Shopping category's posts, paged and refreshed as in LatestFragment.
 */
public class ShoppingFragment extends LatestFragment {

    public ShoppingFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("71", R.layout.fragment_shopping);
    }
}
