/*
 * Shows a fixed screen built only from its layout, with no state or loading.
 */
package com.fenberel.fenberel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {

    /**
     * False leaves the view unattached so the fragment host adds it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Menggunakan layout fragment_about.xml
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
