/*
 * Single-method callback that passes one text string to its listener.
 */
package app.calllog.util;

public interface OnTextSelected {
    void onTextSelected(String text);
}
