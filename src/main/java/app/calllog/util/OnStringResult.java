/*
 * Single-method callback through which one string is passed back to a listener.
 */
package app.calllog.util;

public interface OnStringResult {
    void onText(String str);
}
