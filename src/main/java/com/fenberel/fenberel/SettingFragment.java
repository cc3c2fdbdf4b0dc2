/*
 * Builds a settings screen whose links either hand a text message to the system share sheet or
 * swap in another fragment. Each of the four navigation links creates a fresh fragment and passes
 * it to openFragment. openFragment replaces whatever sits in the frameLayout container and records
 * the step on the back stack.
 */
package com.fenberel.fenberel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        // Bind Views
        view.findViewById(R.id.shareAppLink).setOnClickListener(v -> shareApp());
        view.findViewById(R.id.aboutUsLink).setOnClickListener(v -> openFragment(new AboutFragment()));
        view.findViewById(R.id.contactUsLink).setOnClickListener(v -> openFragment(new ContactFragment()));
        view.findViewById(R.id.privacyPolicyLink).setOnClickListener(v -> openFragment(new PrivacyFragment()));
        view.findViewById(R.id.termsOfUseLink).setOnClickListener(v -> openFragment(new TermsFragment()));

        return view;
    }

    /**
     * Uses the manager that hosts this fragment, so R.id.frameLayout must be a container in the
     * host's layout; the back-stack entry lets Back return to this screen, and commit only
     * schedules the swap rather than running it at once.
     */
    private void openFragment(Fragment fragment) {
        // Get the FragmentManager
        FragmentManager fragmentManager = getParentFragmentManager(); // For fragments, use getParentFragmentManager()

        // Begin the transaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replace the current fragment with the new fragment
        transaction.replace(R.id.frameLayout, fragment); // Use the container ID here

        // Optionally add the transaction to the back stack
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    private void shareApp() {
        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message,
        // and wrapping it in a chooser shows the picker every time instead of a saved default.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessage = "*मध्य प्रदेश की लेटेस्ट \u0959बरों के लिए अभी डाउनलोड करें MP News Today ऐप*:\n" +
                "https://play.google.com/store/apps/details?id=com.fenberel.fenberel/";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "ऐप शेयर करें"));
    }
}
