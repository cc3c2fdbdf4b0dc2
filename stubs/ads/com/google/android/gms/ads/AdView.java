/* Stand-in for Google Mobile Ads (served by no registry here): loadAd shows a plain box with the
 * word "Ad" at the ad's size; nothing is fetched. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Adds the box at once; the real AdView loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        box.setTextColor(Color.BLACK);
        removeAllViews();
        addView(box, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
    }
}
