// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which Maven Central does not serve.
// It loads and shows no ads: only the members this app calls exist.
package com.facebook.ads;

/** An ad unit, as reported to an AdListener. */
public interface Ad {
}
