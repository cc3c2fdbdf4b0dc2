package com.fenberel.fenberel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Static privacy policy page, opened from SettingFragment; it holds no state or network logic.
 */
public class PrivacyFragment extends Fragment {

    /**
     * Only inflates the layout; nothing is kept, so a recreated view loses nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
