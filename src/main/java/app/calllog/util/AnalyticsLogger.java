/*
 * Logs one Firebase Analytics event for an item, choosing the event name from the type string; the
 * item id and name go into the event's parameters.
 */
package app.calllog.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public void logEcommerceEvent(String itemId, String itemName,
                                  String type, Context mContext) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

        // The comparison is exact and case-sensitive, and a null type throws here. "subscriptions"
        // logs PURCHASE, "newUser" logs sign_up, and any other value logs ADD_TO_CART.
        if (type.equals("subscriptions"))
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        else if (type.equals("newUser"))
            mFirebaseAnalytics.logEvent("sign_up", params);
        else
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
    }
}
