package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library: an empty view measured at the ad size (dp scaled by the display
 * density); it loads no ads.
 */
public class AdView extends View {
    private final AdSize size;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
    }

    /** Loads nothing: the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
