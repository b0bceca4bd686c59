/*
 * Static helpers around call records: turning second counts into readable duration strings,
 * building a SIM-name lookup from a JSON list held by PrefsManager, serialising CallLog2 records
 * to a JSON array, reading and writing dd-MM-yyyy dates, resolving a dialing code from the SIM
 * country, and storing whether this app is the default dialer. The methods share no state; each
 * works only from its arguments, a Context or a PrefsManager. Several catch every exception and
 * return an empty, null or partial result instead of throwing.
 */
package app.calllog.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import app.backup.data.CallLog2;

import com.bin.calllogs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallLogUtils {

    /**
     * Splits the total into whole hours plus the minute and second remainders, never folding hours
     * into days. For example 125 gives "2m 5s", 3725 gives "1h 2m 5s" and 90061 gives "25h 1m 1s".
     */
    public static String formatDuration(long durationInSeconds) {
        int days = (int) TimeUnit.SECONDS.toDays(durationInSeconds);
        long hours = TimeUnit.SECONDS.toHours(durationInSeconds);
        long minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds) - (TimeUnit.SECONDS.toHours(durationInSeconds) * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(durationInSeconds) - (TimeUnit.SECONDS.toMinutes(durationInSeconds) * 60);
        // (days * 24) + (hours - (days * 24)) is added as numbers before "h " is appended, so it
        // reduces to hours and the days branch prints the same text as the hours branch.
        String time = days > 0 ? (days * 24) + (hours - (days * 24)) + "h " + minutes + "m " + seconds + "s" :
                hours > 0 ? hours + "h " + minutes + "m " + seconds + "s" :
                        hours == 0 && minutes > 0 ? minutes + "m " + seconds + "s" :
                                hours == 0 && minutes == 0 ? seconds + "s" :
                                        minutes == 0 ? seconds + "s" : hours + "h " + minutes + "m " + seconds + "s ";

        return time;
    }

    /**
     * Maps both the subscription id and the ICC id of each SIM entry to its name, so a record can
     * be matched by either key. An empty id is skipped for that key. Any parse error ends the loop
     * and returns the names collected so far, or an empty map.
     */
    public static HashMap<String, String> getSimNameMap(PrefsManager prefsManager) {
        HashMap<String, String> simNames = new HashMap<>();
        try {
            // The length check avoids parsing an empty string, which the JSONArray constructor
            // rejects.
            if (prefsManager.getSimList().length() > 0) {
                JSONArray simList = new JSONArray(prefsManager.getSimList());
                for (int i = 0; i < simList.length(); i++) {
                    JSONObject jsonObject = simList.optJSONObject(i);
                    if (!jsonObject.optString("subscriptionId").equals("")) {
                        simNames.put(jsonObject.optString("subscriptionId"), jsonObject.optString("simName"));
                    }
                    if (!jsonObject.optString("iccId").equals("")) {
                        simNames.put(jsonObject.optString("iccId"), jsonObject.optString("simName"));
                    }
                }
            }
        } catch (Exception e) {
        }
        return simNames;
    }

    /**
     * Builds one JSON object per record in list order, with the call id written as a string. If
     * any put throws, the array returned holds only the records converted before the failure.
     */
    public static JSONArray callLogsToJson(List<CallLog2> callLogs) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < callLogs.size(); i++) {
                CallLog2 callLog = callLogs.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("callId", callLog.getCallId() + "");
                jsonObject.put("callerName", callLog.getCallerName());
                jsonObject.put("phNumber", callLog.getPhNumber());
                jsonObject.put("callDayTime", callLog.getCallDayTime());
                jsonObject.put("callDateInMilliSeconds", callLog.getCallDateWithSeconds());
                jsonObject.put("callDurationInMilliSeconds", callLog.getCallDurationSeconds());
                jsonObject.put("dir", callLog.getDir());
                jsonObject.put("callDuration", callLog.getCallDuration());
                jsonObject.put("subscription", callLog.getSubscriptionId());
                jsonObject.put("callLogsUniqueID", callLog.getCallLogsUniqueId());
                jsonObject.put("simName", callLog.getSubscriptionId());
                jsonObject.put("geoLocation", callLog.getCallLocation());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }


    /**
     * The UTC zone keeps the epoch-based Date from shifting by the local offset. For example, 125
     * gives "02:05 min" and 3725 gives "01:02:05 hr". Hours run past 24, so 90000 gives
     * "25:00:00 hr".
     */
    public static String formatCallDuration(long duration) {
        String yearsDaysTime = "";
        try {
            // If the time is less than 60 seconds.
            // 4 seconds or 50 seconds
            TimeZone tz = TimeZone.getTimeZone("UTC");
            // Under a minute the raw count is shown, e.g. 45 gives "45 sec". Negative values also
            // land here.
            if (duration < 60) {
                yearsDaysTime = duration + " sec";
            } else if (duration >= 60 && duration < 3600) {
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(tz);
                // Formatting a Date duration seconds past the epoch with mm:ss yields the minutes
                // and seconds left after whole hours.
                yearsDaysTime = sdf.format(new Date(duration * 1000)) + " min";
            } else {
                // Hours are computed apart because the mm:ss pattern drops them. %02d pads to two
                // digits but does not cap, so 360000 gives "100:00:00 hr".
                long hours = duration / 3600;
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(tz);
                yearsDaysTime = String.format(Locale.ENGLISH, "%02d:", hours) + sdf.format(new Date(duration * 1000)) + " hr";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If formatting throws, the empty string set above is returned.
        return yearsDaysTime;
    }

    /**
     * Upper-cases the SIM country ISO code and matches it against field 1 of each comma-split
     * entry in the DialingCountryCode array. Returns field 0 of the first match untrimmed, or null
     * when no entry matches.
     */
    public static String getDialingCountryCode(Context context) {
        String ISO = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        String[] rl = context.getResources().getStringArray(R.array.DialingCountryCode);
        String retValue = null;
        String[] g;
        for (int i = 0; i < rl.length; ++i) {
            // Every entry must hold at least one comma, or g[1] is out of bounds.
            g = rl[i].split(",");
            if (g[1].trim().equals(ISO.trim())) {
                retValue = g[0];
                break;
            }
        }
        return retValue;
    }


    /**
     * Expects epoch milliseconds. Integer division drops the partial second, and a time in the
     * future gives a negative result.
     */
    public static long secondsSince(long time) {
        return (System.currentTimeMillis() - time) / 1000;
    }

    /**
     * Parses in the default time zone. Returns null when the text is null or does not parse,
     * because the exception is swallowed.
     */
    public static Date parseDate(String date) {
        String devicePattern = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat(devicePattern, Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = simpleDateFormatPattern.parse(date);
        } catch (Exception e) {
        }
        return date1;
    }

    /**
     * Uses the same pattern as parseDate, so its output parses back to midnight of the current
     * day.
     */
    public static String getCurrentDate() {
        String currentDate = "";
        try {
            String devicePattern = "dd-MM-yyyy";
            SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat(devicePattern, Locale.ENGLISH);
            currentDate = simpleDateFormatPattern.format(new Date());
        } catch (Exception e) {
        }
        return currentDate;
    }


    /**
     * Stores whether this app's package is the default dialer. From Android M the telecom service
     * reports the default dialer package directly. Before that, the app compares its package with
     * the first activity that resolves a default ACTION_DIAL intent.
     */
    public static void updateDefaultDialerState(Context mContext, PrefsManager prefsManager) {
        boolean isDefault = false;
        TelecomManager systemService = null;
        // systemService stays null below Lollipop. It is only dereferenced in the M branch, and M
        // is later than Lollipop, so that branch always has it set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemService = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String str = systemService.getDefaultDialerPackage();
            // A null package leaves isDefault false.
            if (str != null) {
                isDefault = str.equals(mContext.getPackageName());
            }
        } else {
            final Intent dialerIntent = new Intent(Intent.ACTION_DIAL).addCategory(Intent.CATEGORY_DEFAULT);
            List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(dialerIntent, 0);
            if (resolveInfos.size() > 0) {
                ResolveInfo resolveInfo = resolveInfos.get(0);
                String currentHomePackage = resolveInfo.activityInfo.packageName;
                isDefault = mContext.getPackageName().equals(currentHomePackage);
            } else {
                isDefault = false;
            }
        }
        if (isDefault) {
            prefsManager.setHasDefaultDialer(true);
        } else {
            prefsManager.setHasDefaultDialer(false);
        }
    }
}
