/*
 * Holds a shared, mutable static string field for app-wide use.
 */
package app.calllog.util;

import java.util.HashMap;

public class AppConstants {
    public static String emptyString = "";

    static {
        new HashMap<>();
    }
}
