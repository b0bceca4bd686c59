/*
 * Loads the saved call log, sorts it into shared static lists on AppApplication, then sends the
 * user to the dashboard or the permission screen. onCreate applies the night mode before
 * super.onCreate and starts one background thread. That thread reads every CallLog2 row and the
 * saved contacts into AppApplication.jsonMap, then posts onCallLogsLoaded to the UI thread, which
 * closes the progress dialog and runs processCallLogs there. The finally block of processCallLogs
 * posts onProcessingDone, which calls navigateNext.
 */
package com.bin.calllogs.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.calllog.util.PrefsManager;
import app.calllog.util.ProgressDialogHelper;
import app.calllog.util.CallLogUtils;
import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the background load starts; navigateNext throws if it is still null.
     */
    public PrefsManager mSession;

    /**
     * Runs on the executor thread, so the database read stays off the UI thread; the rows are only
     * handed on here, not sorted.
     */
    public static final void loadCallLogs(SplashActivity splashActivity) {
        final List<CallLog2> callListAfterSaved = DatabaseHolder.getInstance(splashActivity).getDatabase().callLogDao().getAll();
        // The contacts the permission screens kept, keyed as they key AppApplication.jsonMap
        try {
            JSONArray contacts = new JSONArray(splashActivity.mSession.getContactArray());
            for (int i = 0; i < contacts.length(); i++) {
                String number = contacts.getJSONObject(i).optString("phNumber");
                // For example "+919876543210" is keyed "9876543210"; with fewer than ten
                // characters Math.max gives 0 and the whole number is the key. A later contact
                // with the same key replaces the earlier one.
                AppApplication.jsonMap.put(number.substring(Math.max(0, number.length() - 10)), contacts.getJSONObject(i));
            }
        } catch (JSONException e) {
            // none kept before the first start's import
        }
        splashActivity.runOnUiThread(() -> onCallLogsLoaded(splashActivity, callListAfterSaved));
    }

    /**
     * Runs on the UI thread, so the sorting in processCallLogs also happens there, after the
     * dialog is closed.
     */
    public static final void onCallLogsLoaded(SplashActivity splashActivity, List list) {
        ProgressDialogHelper.dismissProgressDialog();
        splashActivity.processCallLogs(list);
    }

    public static final void onProcessingDone(SplashActivity splashActivity) {
        splashActivity.navigateNext();
    }

    public final void startBackgroundLoad() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> loadCallLogs(SplashActivity.this));
        executor.shutdown(); // its thread ends once the load is done
    }

    /**
     * Logged-in users with all permissions go to DashBoardActivity; everyone else goes to
     * DailerPermissionActivity. Each path finishes this activity so Back does not return to the
     * splash.
     */
    public final void navigateNext() {
        PrefsManager prefsManager = mSession;
        if (prefsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSession");
            throw null;
        } else if (!prefsManager.getHasLoging()) {
            Intent intent = new Intent(SplashActivity.this, DailerPermissionActivity.class);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            startActivity(intent);
            finish();
        } else {
            PrefsManager prefsManager2 = mSession;
            if (prefsManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSession");
                throw null;
            } else if (prefsManager2.getHasAllPermission()) {
                Intent intent2 = new Intent(this, DashBoardActivity.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                startActivity(intent2);
                finish();
            } else {
                Intent intent3 = new Intent(SplashActivity.this, DailerPermissionActivity.class);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                startActivity(intent3);
                finish();
            }
        }
    }

    /**
     * Rebuilds the shared static lists on each call. allCalls (all calls) and the JSON cache are reset
     * first, so a second run does not double the totals. With an empty list, the type lists are
     * reassigned empty as well.
     */
    public final void processCallLogs(List<? extends CallLog2> list) {
        try {
            final ArrayList arrayList2 = new ArrayList();
            final ArrayList arrayList3 = new ArrayList();
            final ArrayList arrayList4 = new ArrayList();
            final ArrayList arrayList5 = new ArrayList();
            final ArrayList arrayList6 = new ArrayList();
            final ArrayList arrayList7 = new ArrayList();
            final ArrayList arrayList8 = new ArrayList();
            // A new list replaces the old one instead of clearing it, so a reference taken before
            // this call keeps the old contents.
            AppApplication.allCalls = new ArrayList<>();
            AppApplication.Companion.getJsonCache().clear();
            AppApplication.allCalls.addAll(list);

            int i = 0;
            for (final int size = list.size(); i < size; ++i) {
                final CallLog2 callLog = list.get(i);
                String phNumber = callLog.getPhNumber();
                // Calls are grouped by the last 10 digits of the number
                if (phNumber.length() > 10) {
                    // For example "+919876543210" becomes "9876543210"; numbers of ten characters
                    // or fewer stay whole, and a null number throws into the catch.
                    phNumber = phNumber.substring(phNumber.length() - 10);
                }

                final Map cache = AppApplication.Companion.getJsonCache();
                // A repeat number increments totalCalls and overwrites callerName and phNumber
                // with this record's values, so after two calls from one number the entry holds
                // totalCalls 2 and the later record's name and full number.
                if (cache.containsKey(phNumber)) {
                    JSONObject existingJson = (JSONObject) cache.get(phNumber);
                    int count = existingJson.optInt("totalCalls");
                    count++;
                    existingJson.put("totalCalls", count);
                    existingJson.put("callerName", callLog.getCallerName());
                    existingJson.put("phNumber", callLog.getPhNumber());
                    cache.put(phNumber, existingJson);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("totalCalls", 1);
                    json.put("callerName", callLog.getCallerName());
                    json.put("phNumber", callLog.getPhNumber());
                    cache.put(phNumber, json);
                }

                String type = callLog.getDir();
                // Directions must match exactly, including the spelling "Incomming"; any other
                // value, or null, puts the record in no type list, though it still counts in
                // allCalls and the cache.
                if (type != null && Intrinsics.areEqual(type, "Incomming")) {
                    arrayList2.add(callLog);
                } else if (type != null && Intrinsics.areEqual(type, "Outgoing")) {
                    arrayList3.add(callLog);
                    // Outgoing calls without a duration
                    if (Intrinsics.areEqual(callLog.getCallDurationSeconds(), "") || Intrinsics.areEqual(callLog.getCallDurationSeconds(), "0")) {
                        // The record stays in outgoingCalls as well, so notPickedCalls is a subset
                        // of it; only a duration of "" or "0" counts.
                        arrayList8.add(callLog);
                    } else {
                        System.out.println();
                    }
                } else if (type != null && Intrinsics.areEqual(type, "Missed")) {
                    arrayList4.add(callLog);
                }else if (Intrinsics.areEqual(type, "Rejected")) {
                    arrayList5.add(callLog);
                } else if (Intrinsics.areEqual(type, "Blocked")) {
                    arrayList6.add(callLog);
                }

                String number = callLog.getCallerName();
                // This check is independent of the type check, so a record can be in a type list
                // and also in unknownCalls.
                if (number == null || Intrinsics.areEqual(number, "") || StringsKt.equals(number, "unknown", true)) {
                    // A null, empty or "unknown" name in any letter case, such as "Unknown", puts
                    // the record here.
                    arrayList7.add(callLog);
                }
            }

            // The type lists are replaced only after the loop ends, so if it throws they keep the
            // previous run's contents while allCalls and the cache hold the partial new data.
            AppApplication.incomingCalls = new ArrayList<>();
            AppApplication.outgoingCalls = new ArrayList<>();
            AppApplication.missedCalls = new ArrayList<>();
            AppApplication.rejectedCalls = new ArrayList<>();
            AppApplication.blockedCalls = new ArrayList<>();
            AppApplication.notPickedCalls = new ArrayList<>();
            AppApplication.unknownCalls = new ArrayList<>();

            AppApplication.incomingCalls.addAll(arrayList2);
            AppApplication.outgoingCalls.addAll(arrayList3);
            AppApplication.notPickedCalls.addAll(arrayList8);
            AppApplication.missedCalls.addAll(arrayList4);
            AppApplication.rejectedCalls.addAll(arrayList5);
            AppApplication.blockedCalls.addAll(arrayList6);
            AppApplication.unknownCalls.addAll(arrayList7);

        } catch (Exception e) {
            System.out.println("exception");
        } finally {
            // This also runs when the list is empty or the loop throws.
            runOnUiThread(() -> onProcessingDone(SplashActivity.this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the night mode chosen below is in place when the activity
        // is created.
        PrefsManager prefs = PrefsManager.getInstance(this);
        mSession = prefs;

        // Before login, light mode is forced off, so the first start uses the dark theme.
        if (mSession.getHasLoging() == false) {
            mSession.setLightMode(false);
        }

        if (mSession.getLightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        CallLogUtils.updateDefaultDialerState(this, mSession);

        // Navigation waits for loading and sorting to finish, not for a timer.
        startBackgroundLoad();
    }
}
