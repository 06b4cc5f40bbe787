// Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry serves:
// a banner is a plain solid placeholder that shows wherever the view is visible.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFE082);
    }

    /**
     * Does nothing here; the SDK's loadAd requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
