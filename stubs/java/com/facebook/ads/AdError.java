// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which Maven Central does not serve.
// It loads and shows no ads: only the members this app calls exist.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
