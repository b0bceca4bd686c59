package app.calllog.util;

/**
 * Callback that receives one string result.
 */
public interface StringCallback {
    void onResult(String result);
}
