/*
 * Stands in for the Tencent street view SDK's panorama view, which no registry serves: a plain
 * view that says the street view is not available; the panorama it hands out keeps the settings.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StreetViewPanoramaView extends FrameLayout {

    private final StreetViewPanorama mPanorama = new StreetViewPanorama();

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("街景暂不可用");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return mPanorama;
    }
}
