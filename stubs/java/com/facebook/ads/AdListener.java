// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which Maven Central does not serve.
// It loads and shows no ads: only the members this app calls exist.
package com.facebook.ads;

/** Callbacks of an ad load; with this stand-in nothing ever loads, so none is called. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
