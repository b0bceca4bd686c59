// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which Maven Central does not serve.
// It loads and shows no ads: only the members this app calls exist.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container for a native ad; here an empty FrameLayout. */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
