package com.fenberel.fenberel;

/**
 * The Education category's posts, paged and refreshed as in LatestFragment.
 */
public class EducationFragment extends LatestFragment {

    public EducationFragment() {
        // The first argument is the category sent to the site; the layout is this tab's own.
        super("47", R.layout.fragment_education);
    }
}
