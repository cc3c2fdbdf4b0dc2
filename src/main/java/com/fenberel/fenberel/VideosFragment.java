package com.fenberel.fenberel;

/**
 * The video posts (category 78), paged and refreshed as in LatestFragment.
 */
public class VideosFragment extends LatestFragment {

    public VideosFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("78", R.layout.fragment_videos);
    }
}
