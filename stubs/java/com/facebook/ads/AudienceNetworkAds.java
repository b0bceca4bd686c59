// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which Maven Central does not serve.
// It loads and shows no ads: only the members this app calls exist.
package com.facebook.ads;

import android.content.Context;

/** SDK start-up; the stand-in has nothing to start. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
