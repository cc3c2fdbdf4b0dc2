package com.fenberel.fenberel;

/**
 * The Webstories category's posts, paged and refreshed as in LatestFragment.
 */
public class WebstoriesFragment extends LatestFragment {

    public WebstoriesFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("76", R.layout.fragment_webstories);
    }
}
