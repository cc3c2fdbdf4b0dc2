/* Stand-in for Google Mobile Ads (served by no registry here): only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** No ad network here: reports completion at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real MobileAds calls back later, not inside initialize.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
