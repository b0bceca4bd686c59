/*
 * Shows call history in DashBoardActivity as a pager of CallHistoryFragment pages, with toolbar
 * actions to delete calls and export them. For type "all" the pager has eight filter tabs,
 * otherwise one page. onCreateView inflates the layout once and calls readArguments, which sets
 * filterLabel and builds the pager through setupTabs. showDeleteDialog turns a radio choice into
 * deleteAllCalls or into a millisecond range for deleteCallsInRange; both delete from the system
 * call log and the app database on a worker thread, filtered by deleteTabIndex. Exports copy the
 * current page's list into callList and write CSV or PDF files under Downloads/CallG. A missing
 * call-log permission stores the pending delete so handlePermissionResult can repeat it.
 */
package app.quadaren;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.calllog.adapter.FragmentListAdapter;
import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.fragment.CallHistoryFragment;
import app.calllog.util.PrefsManager;
import app.calllog.util.SimUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for the toolbar icons wired in onCreateView; onClick dispatches on
 * the view id.
 */
public class CallLogReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach only when the context is a DashBoardActivity. Nearly every
     * method dereferences it, so this fragment works only inside that activity.
     */
    public DashBoardActivity activity;
    /**
     * Inflated once. Later onCreateView calls return this same view, so the pager and listeners
     * are not rebuilt.
     */
    public View rootView;
    public CustomViewPager viewPager;
    public FragmentListAdapter pagerAdapter;
    /**
     * Passed to every page as its "viewFor" argument and compared with "all_Call_History" in
     * setupTabs. It is replaced by the "viewFor" argument when one is given.
     */
    public String viewTarget = "callLogs";
    /**
     * Call-type key from the "type" argument. "all" gives eight tabs and any other value one page.
     * It also selects the delete filter through deleteTabIndex and becomes part of the CSV file
     * name.
     */
    public String callType = "";
    public TextView titleView;
    public TabLayout tabLayout;
    /**
     * Both are built in onCreateView from string resources with an English locale. dateFormat
     * formats and parses the dates shown in the delete dialog; dateTimeFormat formats epoch times
     * for the time column of exports.
     */
    public SimpleDateFormat dateTimeFormat, dateFormat;
    public PrefsManager prefs;
    /**
     * Either "singleDelete" or "allDelete". It is set at the start of each delete method so
     * handlePermissionResult knows which one to call again after the permission prompt.
     */
    public String pendingAction = "";
    /**
     * Range of the last deleteCallsInRange call, kept so the same range can be deleted once the
     * call-log permission is granted.
     */
    public long deleteStartMillis, deleteEndMillis;
    /**
     * Last export target. The export code assigns it (on a worker thread for PDF), and the UI
     * callback that shows the download dialog reads it.
     */
    public File file = null;
    /**
     * Rows for the next export. exportCsv and exportPdf refill it from the current page, and
     * writePdfReport reads it. It becomes a fresh empty list whenever the pager selects a page.
     */
    public List<CallLog2> callList;
    /**
     * Header texts for the PDF. exportPdf sets dateRange from the first and last rows; setupTabs
     * or the page change listener sets filterLabel, which also goes into the PDF file name.
     */
    public String dateRange = "", filterLabel = "";
    // 11 = call log permission requested, 12 = storage permission requested
    public int pendingPermissionRequest = 0;
    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * created, as the Activity Result API requires. Every permission request in this class goes
     * through it and ends in handlePermissionResult.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::handlePermissionResult);

    /**
     * Counts the request as granted when at least one requested permission came back true. When
     * none did and the fragment is still attached, it offers the app settings page instead.
     */
    private void handlePermissionResult(Map<String, Boolean> result) {
        boolean allGranted = true;

        if (result.containsValue(Boolean.TRUE)) {
            allGranted = true;
            Log.e("DB", "PERMISSION GRANTED");
        } else {
            allGranted = false;
            if (isAdded()) {
                //send user to setting if permission fails
                showPermissionDialog();
            }
        }

        // Only a call-log request replays the stored action, reusing the range saved in
        // deleteStartMillis and deleteEndMillis. The replay calls the delete method again, and
        // that method checks WRITE_CALL_LOG once more before deleting anything.
        if (pendingPermissionRequest == 11) {
            if (allGranted) {
                if (pendingAction.equalsIgnoreCase("singleDelete")) {
                    deleteCallsInRange(deleteStartMillis, deleteEndMillis);
                } else if (pendingAction.equalsIgnoreCase("allDelete")) {
                    deleteAllCalls();
                }
            }
        }
    }


    /**
     * Opens the system settings page for this app's package, where the user can grant permissions
     * by hand; reached from the positive button of showPermissionDialog.
     */
    public final void openAppDetails() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity and prefs null, and later calls such as onStart or
        // setupTabs would then throw.
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            prefs = PrefsManager.getInstance(activity);
            AppApplication application = (AppApplication) activity.getApplication();
        }
    }

    /**
     * Called once from onCreateView after the views are found, because setupTabs needs viewPager,
     * tabLayout and titleView. callList gets a fresh empty list here for the export methods.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("viewFor")) {
            viewTarget = args.getString("viewFor");
        }
        callType = args.getString("type");
        callList = new ArrayList<>();
        setupTabs();

    }

    /**
     * Draws callList into an A4-sized PdfDocument (595 by 842 points) and writes it to fOut. The
     * first page holds a logo, a title built from filterLabel, the date range, a column heading
     * row at y 120 and up to 45 rows. Any remaining rows go on extra pages of 46 rows each.
     */
    public final void writePdfReport(FileOutputStream fOut) {


        try {
            Paint paint = new Paint();
            Paint title = new Paint();
            Paint white = new Paint();
            PdfDocument myPdfDocument;

            // The cast truncates 842.4 to 842, the same height used for the extra pages.
            int pageHeight = (int) 842.4;
            int pageWidth = 595;

            myPdfDocument = new PdfDocument();

            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            // This one bitmap is drawn at the top-left of every page.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_pdf);

            canvas.drawBitmap(bmp, 20, 30, paint);

            title.setTextSize(25);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title.setColor(ContextCompat.getColor(activity, R.color.colorToolbar));
            // The title is filterLabel followed by the report name, in the toolbar colour at 25
            // points; the date line below it is black at 18 points.
            canvas.drawText(filterLabel + " " + getString(R.string.call_logs_report), 90, 55, title);
            title.setTextSize(18);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            title.setColor(ContextCompat.getColor(activity, R.color.black));
            canvas.drawText(getString(R.string.date_range) + " " + dateRange, 90, 80, title);

            // This paint draws the page footers in black 12-point bold.
            white.setTextSize(12);
            white.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            white.setColor(ContextCompat.getColor(activity, R.color.black));

            // title is reused for the column headings after the two title lines, so its size, face
            // and colour are reset here.
            title.setTextSize(12);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title.setColor(ContextCompat.getColor(activity, R.color.black));

            // The column x positions (20, 50, 150, 250, 310, 370, 450, 520) are shared by the
            // headings and by the rows of both loops. Moving a column means changing all three
            // places.
            canvas.drawText(getString(R.string.sn), 20, 120, title);
            canvas.drawText(getString(R.string.name), 50, 120, title);
            canvas.drawText(getString(R.string.phone_number), 150, 120, title);
            canvas.drawText(getString(R.string.type), 250, 120, title);
            canvas.drawText(getString(R.string.sim), 310, 120, title);
            canvas.drawText(getString(R.string.date), 370, 120, title);
            canvas.drawText(getString(R.string.time), 450, 120, title);
            canvas.drawText(getString(R.string.duration), 520, 120, title);

            Paint mypaint = new Paint();

            // First-page rows use this 8-point paint; extra pages use white1, which has the same
            // settings.
            mypaint.setTextSize(8);
            mypaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            mypaint.setColor(ContextCompat.getColor(activity, R.color.black));
            // slno numbers the rows across all pages, so with 45 or more calls the second page
            // continues at 46.
            int slno = 0;
            int i = 0;
            // index of the last entry drawn, carried over to the following pages
            int lastIndex = 0;
            int firstPageCount, x = 120;

            // the first page holds up to 45 rows, every following page 46
            if (callList.size() >= 45) {
                // Both branches add 1. Row k is therefore drawn at 121 + 15k: the first row at 136
                // and the 45th at 796.
                x++;
                firstPageCount = 45;
            } else {
                x++;
                // With fewer than 45 calls this is the only page. An empty list draws just the
                // headings, plus the footer at 121 + 30 = 151.
                firstPageCount = callList.size();
            }
            for (i = 0; i < firstPageCount; i++) {
                x = x + 15;
                CallLog2 callLog = callList.get(i);

                slno = slno + 1;
                String name = callLog.getCallerName();
                // Null and empty names are printed as "Unknown".
                if (name == null || name.equals("")) {
                    name = "Unknown";
                }
                String number = callLog.getPhNumber();
                String type;

                // The direction value "Incomming" is printed as "Incoming"; other directions are
                // printed as stored.
                if (callLog.getDir().equals("Incomming")) {
                    type = "Incoming";
                } else {
                    type = callLog.getDir();
                }

                String sim;
                // An empty subscription id leaves the SIM column blank instead of going through
                // SimUtils.
                if (callLog.getSubscriptionId().equals("")) {
                    sim = "";
                } else {
                    sim = SimUtils.getSimSubscriptionId(callLog.getSubscriptionId());
                }

                // The string from getCallDayTime() is cut by position. Characters 0 to 10 are printed as
                // the date and 12 to 19 as the time, so it must be at least 20 characters long. A
                // shorter string makes substring throw, and the catch at the end of this method
                // then abandons the whole report before writeTo is reached.
                String date = callLog.getCallDayTime().substring(0, 11);
                String time = "";
                // With the 24-hour preference the time comes from getCallDateWithSeconds() instead. A value
                // containing a space is cut at the same 12 to 20 positions. Any other value must
                // be epoch milliseconds that Long.parseLong accepts; it is formatted with
                // dateTimeFormat and then cut the same way.
                if (prefs.getHas24HoursFormat()) {
                    String timeString = callLog.getCallDateWithSeconds();
                    if (timeString.contains(" ")) {
                        time = timeString.substring(12, 20);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.parseLong(timeString));
                        time = dateTimeFormat.format(calendar.getTime()).substring(12, 20);
                    }
                } else {
                    time = callLog.getCallDayTime().substring(12, 20);
                }

                String duration = callLog.getCallDuration();

                canvas.drawText(slno + "", 20, x, mypaint);
                canvas.drawText(name, 50, x, mypaint);
                canvas.drawText(number, 150, x, mypaint);
                canvas.drawText(type, 250, x, mypaint);
                canvas.drawText(sim, 310, x, mypaint);
                canvas.drawText(date, 370, x, mypaint);
                canvas.drawText(time, 450, x, mypaint);
                canvas.drawText(duration, 520, x, mypaint);
                // After this loop lastIndex is firstPageCount - 1, for example 44 when there are
                // 45 or more calls. The extra pages increment it before each read, so they start
                // at index 45. With an empty list it stays 0.
                lastIndex = i;
            }

            // The footer sits 30 points below the last row's baseline, so its height follows the
            // row count.
            canvas.drawText(getString(R.string.page_1), 290, x + 30, white);

            // The page must be finished before startPage opens the next one, because PdfDocument
            // allows only one open page at a time.
            myPdfDocument.finishPage(myPage);

            int noofpage;
            // The number of extra pages is ceil((size - 45) / 46). Example: 100 calls leave 55,
            // and 55 / 46 = 1 with remainder 9, so there are 2 extra pages holding indices 45 to
            // 90 and 91 to 99. Exactly 45 calls take the else branch and get one page.
            if (callList.size() > 45) {
                int xpage = callList.size() - 45;
                noofpage = xpage / 46;
                if (xpage % 46 > 0) {
                    noofpage++;
                }
                for (int j = 0; j < noofpage; j++) {
                    int xs = 120;
                    Paint white1 = new Paint();

                    myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, j + 1).create();
                    myPage = myPdfDocument.startPage(myPageInfo);
                    canvas = myPage.getCanvas();
                    // Each extra page repeats the logo and the two title lines, but no column
                    // heading row.
                    canvas.drawBitmap(bmp, 20, 30, paint);
                    title.setTextSize(25);
                    title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    title.setColor(ContextCompat.getColor(activity, R.color.colorToolbar));
                    canvas.drawText(filterLabel + " " + getString(R.string.call_logs_report), 90, 55, title);
                    title.setTextSize(18);
                    title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    title.setColor(ContextCompat.getColor(activity, R.color.black));
                    // On extra pages this line joins R.string.date1 directly to dateRange, with no
                    // space between them.
                    canvas.drawText(getString(R.string.date1) + dateRange, 90, 80, title);

                    white1.setTextSize(8);
                    white1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    white1.setColor(ContextCompat.getColor(activity, R.color.black));

                    // Each extra page runs 46 iterations. Once lastIndex passes the end of
                    // callList, the remaining iterations draw nothing, but xs still advances. The
                    // footer therefore always lands at 120 + 45 × 15 + 30 = 825.
                    for (i = 0; i < 46; i++) {
                        // The first row of an extra page is drawn at 120, where the first page has
                        // its headings, and each later row is 15 lower.
                        if (i >= 1) {
                            xs = xs + 15;
                        }
                        // lastIndex advances before the bounds check, so it carries the next
                        // unread index into the following page.
                        lastIndex++;
                        if (callList.size() > lastIndex) {
                            CallLog2 callLog = callList.get(lastIndex);
                            slno = slno + 1;
                            // The row fields here are built exactly as on the first page. A change
                            // to one copy must also be made to the other and to the CSV writer in
                            // exportCsv.
                            String name = callLog.getCallerName();
                            if (name == null || name.equals("")) {
                                name = "Unknown";
                            }
                            String number = callLog.getPhNumber();
                            String type;
                            if (callLog.getDir().equals("Incomming")) {
                                type = "Incoming";
                            } else {
                                type = callLog.getDir();
                            }

                            String sim;
                            if (callLog.getSubscriptionId().equals("")) {
                                sim = "";
                            } else {
                                sim = SimUtils.getSimSubscriptionId(callLog.getSubscriptionId());
                            }

                            String date = callLog.getCallDayTime().substring(0, 11);

                            String time = "";
                            if (prefs.getHas24HoursFormat()) {
                                String timeString = callLog.getCallDateWithSeconds();
                                if (timeString.contains(" ")) {
                                    time = timeString.substring(12, 20);
                                } else {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(Long.parseLong(timeString));
                                    time = dateTimeFormat.format(calendar.getTime()).substring(12, 20);
                                }
                            } else {
                                time = callLog.getCallDayTime().substring(12, 20);
                            }

                            String duration = callLog.getCallDuration();

                            canvas.drawText(slno + "", 20, xs, white1);
                            canvas.drawText(name, 50, xs, white1);
                            canvas.drawText(number, 150, xs, white1);
                            canvas.drawText(type, 250, xs, white1);
                            canvas.drawText(sim, 310, xs, white1);
                            canvas.drawText(date, 370, xs, white1);
                            canvas.drawText(time, 450, xs, white1);
                            canvas.drawText(duration, 520, xs, white1);
                        }
                    }
                    // Extra pages are labelled from "Page 2" upwards with literal text, while the
                    // first page's label comes from R.string.page_1.
                    canvas.drawText("Page " + (j + 2), 290, xs + 30, white);

                    myPdfDocument.finishPage(myPage);
                }
                // Both branches write the whole document to fOut. close is reached only when
                // nothing above threw.
                myPdfDocument.writeTo(fOut);
            } else {
                myPdfDocument.writeTo(fOut);
            }
            myPdfDocument.close();
        } catch (Exception e) {
        }
    }

    /**
     * Shown when a permission request comes back with nothing granted. The positive button leads
     * to openAppDetails; the negative button only closes the dialog.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.this_app_needs);
        builder.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                openAppDetails();
            }
        });
        builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Sets filterLabel from callType, then builds the pager. Any callType other than "all" gets
     * one page and a hidden tab strip. An unmatched callType leaves filterLabel as it was (empty
     * at first) but still gets a single page.
     */
    public final void setupTabs() {
        if (!prefs.getHasDefaultDialer() && !viewTarget.equals("all_Call_History")) {
            if (callType.equalsIgnoreCase("all")) {
                // For "all" the label is the literal "All". The page change listener replaces it
                // with R.string.all once a page is selected.
                filterLabel = "All";
            } else if (callType.equalsIgnoreCase("incoming")) {
                filterLabel = getString(R.string.incoming);
            } else if (callType.equalsIgnoreCase("outgoing")) {
                filterLabel = getString(R.string.outgoing);
            } else if (callType.equalsIgnoreCase("missed")) {
                filterLabel = getString(R.string.missed);
            } else if (callType.equalsIgnoreCase("rejected")) {
                filterLabel = getString(R.string.rejected);
            } else if (callType.equalsIgnoreCase("unknownCalls")) {
                filterLabel = getString(R.string.unknown_number);
            } else if (callType.equalsIgnoreCase("notPickByClient")) {
                filterLabel = getString(R.string.not_picked_outgoing_calls);
            } else if (callType.equalsIgnoreCase("blocked")) {
                filterLabel = getString(R.string.blocked_number_calls);
            }
        } else {
            if (callType.equalsIgnoreCase("all")) {
                filterLabel = "All";
            } else if (callType.equalsIgnoreCase("incoming")) {
                filterLabel = getString(R.string.incoming);
            } else if (callType.equalsIgnoreCase("outgoing")) {
                filterLabel = getString(R.string.outgoing);
            } else if (callType.equalsIgnoreCase("missed")) {
                filterLabel = getString(R.string.missed);
            } else if (callType.equalsIgnoreCase("rejected")) {
                filterLabel = getString(R.string.rejected);
            } else if (callType.equalsIgnoreCase("unknownCalls")) {
                filterLabel = getString(R.string.unknown_number);
            } else if (callType.equalsIgnoreCase("notPickByClient")) {
                filterLabel = getString(R.string.not_picked_outgoing_calls);
            } else if (callType.equalsIgnoreCase("blocked")) {
                filterLabel = getString(R.string.blocked_number_calls);
            }
        }
        if (!callType.equalsIgnoreCase("all")) {
            setupSingleTab();
        } else {
            setupAllTabs();
        }
    }


    /**
     * Needs pagerAdapter, which setupTabs creates during onCreateView, so this must not run before
     * the view exists.
     */
    public void refreshPages() {
        // Every CallHistoryFragment page is reloaded; a page not built yet (reloadCalls skips it)
        // loads the current lists when it is built.
        for (Fragment item : pagerAdapter.fragments) {
        if (item instanceof CallHistoryFragment) {
            CallHistoryFragment fragment = (CallHistoryFragment) item;
            fragment.reloadCalls();
        }
        }
    }

    /**
     * Builds the eight-page pager for callType "all". The page order (all, incoming, outgoing,
     * missed, rejected, notPickByClient, unknownCalls, blocked) is the index order that
     * deleteTabIndex, both delete methods and pageChangeListener rely on.
     */
    public final void setupAllTabs() {

        List<Fragment> fragments = new ArrayList<>();

        CallHistoryFragment fragAll = new CallHistoryFragment();
        Bundle bundleAll = new Bundle();
        bundleAll.putString("type", "all");
        bundleAll.putString("viewFor", viewTarget);
        // Each page receives its filter as "type" and the shared viewTarget as "viewFor".
        fragAll.setArguments(bundleAll);

        CallHistoryFragment fragIncoming = new CallHistoryFragment();
        Bundle bundleIncoming = new Bundle();
        bundleIncoming.putString("type", "incoming");
        bundleIncoming.putString("viewFor", viewTarget);
        fragIncoming.setArguments(bundleIncoming);

        CallHistoryFragment fragOutgoing = new CallHistoryFragment();
        Bundle bundleOutgoing = new Bundle();
        bundleOutgoing.putString("type", "outgoing");
        bundleOutgoing.putString("viewFor", viewTarget);
        fragOutgoing.setArguments(bundleOutgoing);

        CallHistoryFragment fragMissed = new CallHistoryFragment();
        Bundle bundleMissed = new Bundle();
        bundleMissed.putString("type", "missed");
        bundleMissed.putString("viewFor", viewTarget);
        fragMissed.setArguments(bundleMissed);

        CallHistoryFragment fragRejected = new CallHistoryFragment();
        Bundle bundleRejected = new Bundle();
        bundleRejected.putString("type", "rejected");
        bundleRejected.putString("viewFor", viewTarget);
        fragRejected.setArguments(bundleRejected);

        CallHistoryFragment fragUnpicked = new CallHistoryFragment();
        Bundle bundleUnPicked = new Bundle();
        bundleUnPicked.putString("type", "notPickByClient");
        bundleUnPicked.putString("viewFor", viewTarget);
        fragUnpicked.setArguments(bundleUnPicked);

        CallHistoryFragment fragUnknown = new CallHistoryFragment();
        Bundle bundleUnknown = new Bundle();
        bundleUnknown.putString("type", "unknownCalls");
        bundleUnknown.putString("viewFor", viewTarget);
        fragUnknown.setArguments(bundleUnknown);

        CallHistoryFragment fragBlocked = new CallHistoryFragment();
        Bundle bundleBlocked = new Bundle();
        bundleBlocked.putString("type", "blocked");
        bundleBlocked.putString("viewFor", viewTarget);
        fragBlocked.setArguments(bundleBlocked);


        fragments.add(fragAll);
        fragments.add(fragIncoming);
        fragments.add(fragOutgoing);
        fragments.add(fragMissed);
        fragments.add(fragRejected);
        fragments.add(fragUnpicked);
        fragments.add(fragUnknown);
        fragments.add(fragBlocked);

        // The child fragment manager nests the pages in this fragment's lifecycle.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page, so the getTabAt(0..7) calls below work only
        // after it and only with all eight pages present.
        tabLayout.setupWithViewPager(viewPager);

        //setUp the Icon
        tabLayout.getTabAt(0).setIcon(R.mipmap.call_menu1);
        tabLayout.getTabAt(1).setIcon(R.mipmap.call_menu2);
        tabLayout.getTabAt(2).setIcon(R.mipmap.call_menu3);
        tabLayout.getTabAt(3).setIcon(R.mipmap.call_menu4);
        tabLayout.getTabAt(4).setIcon(R.mipmap.call_menu_rejected);
        tabLayout.getTabAt(5).setIcon(R.mipmap.menu_notpicked);
        tabLayout.getTabAt(6).setIcon(R.mipmap.menu_unknown);
        tabLayout.getTabAt(7).setIcon(R.mipmap.menu_blocked);


        // The same listener is added in setupSingleTab. It keeps filterLabel, callList and the
        // title in step with the selected page.
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Failures, such as a tab without an icon or a null getActivity() after detaching,
                // are printed and then ignored.
                try {
                    Drawable icon = tab.getIcon();
                    icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.tabIndicatorInactive), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    Drawable icon = tab.getIcon();
                    icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.tabIndicator), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The selection listener is added after the tabs already have their initial selection, so
        // tab 0 gets no onTabSelected call. It is tinted with the active colour directly instead.
        setTabIcons();
        tabLayout.getTabAt(0).getIcon().setColorFilter(ContextCompat.getColor(getActivity(), R.color.tabIndicator), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Builds a one-page pager for a single callType, hides the tab strip and sets the title from
     * callType.
     */
    public final void setupSingleTab() {
        List<Fragment> fragments = new ArrayList<>();
        CallHistoryFragment fragment = new CallHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", callType);
        bundle.putString("viewFor", viewTarget);
        fragment.setArguments(bundle);

        fragments.add(fragment);
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // A callType with no matching branch keeps the R.string.all_calls title set in
        // onCreateView.
        if (callType.equalsIgnoreCase("incoming")) {
            titleView.setText(getString(R.string.incoming_calls));

        } else if (callType.equalsIgnoreCase("outgoing")) {
            titleView.setText(getString(R.string.outgoing_calls));
        } else if (callType.equalsIgnoreCase("unknownCalls")) {
            titleView.setText(getString(R.string.unknown_calls));
        } else if (callType.equalsIgnoreCase("missed")) {
            titleView.setText(getString(R.string.missed_calls));
        } else if (callType.equalsIgnoreCase("rejected")) {
            titleView.setText(getString(R.string.rejected_calls));
        } else if (callType.equalsIgnoreCase("notPickByClient")) {
            titleView.setText(getString(R.string.not_picked_outgoing_calls));
        } else if (callType.equalsIgnoreCase("blocked")) {
            titleView.setText(getString(R.string.blocked_number_calls));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached rootView.
        // readArguments and the tab setup therefore run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_call_home, container, false);
            // Both formats must exist before readArguments, the delete dialog or the exports use
            // them.
            dateFormat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);

            rootView.findViewById(R.id.ivBackImage).setOnClickListener(this);
            dateTimeFormat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);

            titleView = rootView.findViewById(R.id.tvTitle);
            viewPager = rootView.findViewById(R.id.pager);
            tabLayout = rootView.findViewById(R.id.tabLayout);

            rootView.findViewById(R.id.ivDail).setVisibility(View.GONE);
            rootView.findViewById(R.id.ivDail).setOnClickListener(this);
            rootView.findViewById(R.id.ivDeleteCall).setOnClickListener(this);
            rootView.findViewById(R.id.ivExcelDownload).setOnClickListener(this);
            rootView.findViewById(R.id.ivPdfDownload).setOnClickListener(this);
            titleView.setText(getString(R.string.all_calls));
            // Runs last, because setupTabs needs titleView, viewPager and tabLayout found above.
            readArguments();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host's dialPadFab and bottomTabCard are made visible each time this fragment starts;
        // onStop hides the host's top bar.
        activity.dialPadFab.setVisibility(View.VISIBLE);
        activity.bottomTabCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.binding.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the five icons wired in onCreateView.
        switch (v.getId()) {
            case R.id.ivBackImage:
                activity.onBackPressed();
                break;

            case R.id.ivDail:
                Intent i = new Intent(Intent.ACTION_DIAL);
                startActivity(i);
                // Replaces the default transition with slide animations when the dialer opens.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;

            case R.id.ivDeleteCall:
                showDeleteDialog();
                break;

            case R.id.ivExcelDownload:
                // Both export methods stop after launching a storage permission request when
                // WRITE_EXTERNAL_STORAGE is missing on SDK 29 or lower.
                exportCsv();

                break;

            case R.id.ivPdfDownload:
                exportPdf();

                break;
        }
    }

    /**
     * Deletes every call matching the current filter, with no date limit, from both the system
     * call log and the app database. Without WRITE_CALL_LOG it only requests the call-log
     * permissions, and pendingAction lets handlePermissionResult call this method again.
     */
    public void deleteAllCalls() {
        pendingAction = "allDelete";
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(SimUtils.getCallLogPermissions());
            // Set right after launch. The result callback only arrives once the user answers, and
            // by then it sees 11.
            pendingPermissionRequest = 11;
        } else {

            // Each call creates a new single-thread executor, so the provider and DAO deletes run
            // off the main thread.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // Indices 0 to 7 follow the fragment order built in setupAllTabs. Reordering
                    // the tabs there means changing these branches and the ones in
                    // deleteCallsInRange. A single-type pager counts as that type's tab.
                    int currentItem = deleteTabIndex();
                    if (currentItem == 0) {
                        // A null selection deletes every row of the call log provider, and
                        // deleteAll clears the app's table to match.
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteAll();
                    } else if (currentItem == 1) {
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE, null);
                        // The DAO is passed "Incomming", the same direction value compared
                        // elsewhere in this class.
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByType("Incomming");

                    } else if (currentItem == 2) {
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE, null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByType("Outgoing");

                    } else if (currentItem == 3) {
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByType("Missed");

                    } else if (currentItem == 4) {
                        // delete rejected call
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.REJECTED_TYPE, null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByType("Rejected");

                    } else if (currentItem == 5) {
                        // Not-picked calls are outgoing calls whose DURATION is 0.
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DURATION + "=0", null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteNotPicked();

                    } else if (currentItem == 6) {
                        // Unknown calls are rows with no cached contact name.
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME + " IS NULL", null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteUnknown();

                    } else if (currentItem == 7) {
                        // delete blocked calls
                        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.BLOCKED_TYPE, null);
                        DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByType("Blocked");

                    }

                    // After deleting, the current page goes to the activity's
                    // refreshCallHistoryInBackground with the tag "FragCallHistoryForAnalysis".
                    // This happens even when deleteTabIndex matched no branch.
                    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    activity.refreshCallHistoryInBackground(fragment, "FragCallHistoryForAnalysis");
                }
            });
        }
    }


    /**
     * With callType "all" the result is the visible pager position; otherwise it is the position
     * of callType in the tab order. Example: "missed" gives 3. indexOf is case-sensitive, so an
     * unknown callType, or one that matches only when case is ignored, gives -1 and no delete
     * branch runs.
     */
    public int deleteTabIndex() {
        return callType.equalsIgnoreCase("all") ? viewPager.getCurrentItem() : Arrays.asList("all", "incoming",
                "outgoing", "missed", "rejected", "notPickByClient", "unknownCalls", "blocked").indexOf(callType);
    }

    /**
     * Applies the inactive tint to the eight tab icon drawables, in the tab order of setupAllTabs.
     */
    public final void setTabIcons() {
        tintTabIcon(R.mipmap.call_menu1);
        tintTabIcon(R.mipmap.call_menu2);
        tintTabIcon(R.mipmap.call_menu3);
        tintTabIcon(R.mipmap.call_menu4);
        tintTabIcon(R.mipmap.call_menu_rejected);
        tintTabIcon(R.mipmap.menu_notpicked);
        tintTabIcon(R.mipmap.menu_unknown);
        tintTabIcon(R.mipmap.menu_blocked);

    }

    /**
     * Loads the drawable by resource id and sets an SRC_IN colour filter with the inactive tab
     * colour; getActivity() must be non-null.
     */
    public void tintTabIcon(int id) {
        Drawable icon = ContextCompat.getDrawable(getActivity(), id);
        icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.tabIndicatorInactive), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Used by both pager setups. On each page change it clears callList and sets filterLabel and
     * the toolbar title for the new index. The cases follow the page order of setupAllTabs.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            // With a fresh list here, an export always refills from the current page before
            // drawing or writing.
            callList = new ArrayList<>();
            switch (index) {
                case 0:
                    filterLabel = getString(R.string.all);
                    titleView.setText(getString(R.string.all_calls));
                    break;
                case 1:
                    filterLabel = getString(R.string.incoming);
                    titleView.setText(getString(R.string.incoming_calls));
                    break;
                case 2:
                    filterLabel = getString(R.string.outgoing);
                    titleView.setText(getString(R.string.outgoing_calls));
                    break;

                case 3:
                    filterLabel = getString(R.string.missed);
                    titleView.setText(getString(R.string.missed_calls));
                    break;
                case 4:
                    filterLabel = getString(R.string.rejected);
                    titleView.setText(getString(R.string.rejected_calls));
                    break;
                case 5:
                    filterLabel = getString(R.string.not_picked_outgoing);
                    titleView.setText(getString(R.string.not_picked_outgoing_calls));
                    break;
                case 6:
                    filterLabel = getString(R.string.unknown_number);
                    titleView.setText(getString(R.string.unknown_number));
                    break;
                case 7:
                    filterLabel = getString(R.string.blocked_number);
                    titleView.setText(getString(R.string.blocked_number_calls));
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Opens a date picker at calendar1's date, with today as the latest allowed date. It writes
     * the chosen date into tv_ToDate using dateFormat, and the delete dialog later parses that
     * text back with the same format.
     */
    public final void showDatePicker(final TextView tv_ToDate, Calendar calendar1) {
        int cYear = calendar1.get(Calendar.YEAR);
        int cMonth = calendar1.get(Calendar.MONTH);
        int cDay = calendar1.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        // Acts only while the picker view is shown.
                        if (view.isShown()) {
                            try {
                                // Builds a dd-MM-yyyy string with a zero-padded day and a 1-based
                                // month, since DatePicker months start at 0 (index 2 becomes
                                // "03"). It parses that string and reformats it in dateFormat. A
                                // parse failure leaves the text view unchanged.
                                final DecimalFormat mFormat = new DecimalFormat("00");
                                String strDay = mFormat.format(day);
                                String strMonth = mFormat.format(month + 1);
                                String strYear = "" + year;
                                String strDate1 = strDay + "-" + strMonth + "-" + strYear;
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                Date date = sdf.parse(strDate1);
                                tv_ToDate.setText(dateFormat.format(date));
                            } catch (Exception e) {
                                System.out.println();
                            }


                        }
                    }
                }, cYear, cMonth, cDay);
        datePickerDialog.updateDate(calendar1.get(Calendar.YEAR),
                calendar1.get(Calendar.MONTH),
                calendar1.get(Calendar.DATE));
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Deletes calls dated from startMillis to endMillis, both ends included by SQL BETWEEN, that
     * match the current filter, from the system call log and the app database. The range and
     * action are saved before the permission check so handlePermissionResult can repeat the call
     * with the same range.
     */
    public void deleteCallsInRange(long startMillis, long endMillis) {

        pendingAction = "singleDelete";
        deleteStartMillis = startMillis;
        deleteEndMillis = endMillis;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(SimUtils.getCallLogPermissions());
            pendingPermissionRequest = 11;
        } else {    // Permission granted

            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                // The bounds are bound as string arguments. Each filter branch puts its own
                // condition in front of this clause, joined with AND.
                String selection = android.provider.CallLog.Calls.DATE + " BETWEEN ? AND ?";
                String[] selectionArgs = new String[] {"" + startMillis, "" + endMillis};

                // Same index mapping as in deleteAllCalls, with the same tab order.
                int currentItem = deleteTabIndex();
                if (currentItem == 0) {

                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteInRange(startMillis, endMillis);

                } else if (currentItem == 1) {
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.INCOMING_TYPE + " AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByTypeInRange(startMillis, endMillis, "Incomming");

                } else if (currentItem == 2) {
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.OUTGOING_TYPE + " AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByTypeInRange(startMillis, endMillis, "Outgoing");

                } else if (currentItem == 3) {
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.MISSED_TYPE + " AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByTypeInRange(startMillis, endMillis, "Missed");

                } else if (currentItem == 4) {
                    // delete rejected call
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.REJECTED_TYPE + " AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByTypeInRange(startMillis, endMillis, "Rejected");

                } else if (currentItem == 5) {
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DURATION + "=0 AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteNotPickedInRange(startMillis, endMillis);

                } else if (currentItem == 6) {
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME
                            + " IS NULL AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteUnknownInRange(startMillis, endMillis);

                } else if (currentItem == 7) {
                    // delete blocked calls
                    activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" +
                            CallLog.Calls.BLOCKED_TYPE + " AND " + CallLog.Calls.DURATION + "=0 AND " + selection, selectionArgs);
                    DatabaseHolder.getInstance(activity).getDatabase().callLogDao().deleteByTypeInRange(startMillis, endMillis, "Blocked");
                }

                // Refreshes through the activity, as deleteAllCalls does.
                int currentItems = viewPager.getCurrentItem();
                Fragment fragment = pagerAdapter.getItem(currentItems);
                activity.refreshCallHistoryInBackground(fragment, "FragCallHistoryForAnalysis");

                }
            });

        }
    }

    /**
     * Builds the delete dialog. The radio choices are all, today, yesterday, this week, last week,
     * this month and a custom range, and each is turned into a delete call when Delete is tapped.
     */
    @TargetApi(16)
    public void showDeleteDialog() {

        if (activity.getWindow() != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = inflater.inflate(R.layout.dialog_delete_call, null);
            builder.setView(dialogLayout);

            final AlertDialog dialog = builder.create();

            if (dialog != null && dialog.isShowing()) {
                return;
            }

            final LinearLayout linerMain = dialogLayout.findViewById(R.id.linerMain);
            final TextView startDate = dialogLayout.findViewById(R.id.tvStartDate);
            final TextView endDate = dialogLayout.findViewById(R.id.tvEndDate);
            final Button btCancel = dialogLayout.findViewById(R.id.btCancel);
            final Button btDelete = dialogLayout.findViewById(R.id.btDelete);
            final RadioButton radioAllButton = dialogLayout.findViewById(R.id.radio0);
            final RadioButton radioTodayButton = dialogLayout.findViewById(R.id.radio1);
            final RadioButton radioYesterdayButton = dialogLayout.findViewById(R.id.radio2);
            final RadioButton radioThisWeekButton = dialogLayout.findViewById(R.id.radio3);
            final RadioButton radioLastWeekButton = dialogLayout.findViewById(R.id.radio4);
            final RadioButton radioThisMonthButton = dialogLayout.findViewById(R.id.radio5);
            final RadioButton radioCustomButton = dialogLayout.findViewById(R.id.radio6);
            final RelativeLayout headerLayout = dialogLayout.findViewById(R.id.relativeLayout);
            GradientDrawable gradientDrawable;

            // The window background is made transparent on SDK 19 and up, so only the layout's own
            // backgrounds show.
            if (Build.VERSION.SDK_INT >= 19) {
                if (dialog != null) {
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            if (Build.VERSION.SDK_INT >= 21) {
                linerMain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_background_inset));
                headerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_header_background));
                // The header drawable is cast to GradientDrawable so it can be recoloured with the
                // toolbar colour; older SDKs get a plain background colour instead.
                gradientDrawable = (GradientDrawable) headerLayout.getBackground();
                gradientDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
            } else {
                headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
            }

            // The custom range defaults to the 1st of the previous month through today. c is also
            // the date the start-date picker opens on.
            Calendar c = Calendar.getInstance();
            String todaysDate = dateFormat.format(c.getTime());
            c.add(Calendar.MONTH, -1);
            c.set(Calendar.DAY_OF_MONTH, 1);

            startDate.setText(dateFormat.format(c.getTime()));
            endDate.setText(todaysDate);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String appCreatedDate = sdf.format(Calendar.getInstance().getTime());

            startDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping either date switches the choice to Custom.
                    radioCustomButton.setChecked(true);
                    showDatePicker(startDate, c);
                }
            });

            endDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioCustomButton.setChecked(true);
                    // The end-date picker always opens on today.
                    showDatePicker(endDate, Calendar.getInstance());
                }
            });

            //Set Listeners
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays true except when the custom range is rejected, which keeps the dialog
                    // open for correction.
                    boolean dismiss = true;

                    // Any exception, such as an unparseable date, is swallowed, and the dialog
                    // still closes.
                    try {
                        if (radioAllButton.isChecked()) {
                            // No range: deletes everything for the current filter.
                            deleteAllCalls();

                        } else if (radioTodayButton.isChecked()) {
                            Calendar calendar = Calendar.getInstance();
                            // Today runs from local midnight to the current moment.
                            long endMillis = calendar.getTimeInMillis();

                            calendar.add(Calendar.DATE, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long startMillis = calendar.getTimeInMillis();

                            deleteCallsInRange(startMillis, endMillis);
                        } else if (radioYesterdayButton.isChecked()) {

                            Calendar calendar = Calendar.getInstance();
                            // Yesterday runs from yesterday's midnight to exactly 86,400,000 ms
                            // later, which is today's midnight on a day without a clock change.
                            // BETWEEN includes that end value.
                            calendar.add(Calendar.DATE, -1);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long startMillis = calendar.getTimeInMillis();

                            // Calculate the end time in milliseconds
                            long endMillis = 86400000L + startMillis; // 24 hours
                            deleteCallsInRange(startMillis, endMillis);

                        } else if (radioThisWeekButton.isChecked()) {

                            // This week runs from the start of the locale's first day of the week
                            // to now. This c shadows the outer c used by the start-date picker.
                            Calendar c = Calendar.getInstance();
                            long endMillis = c.getTimeInMillis();

                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.clear(Calendar.MINUTE);
                            c.clear(Calendar.SECOND);
                            c.clear(Calendar.MILLISECOND);
                            // Setting DAY_OF_WEEK to the locale's first day moves back within the
                            // current week, to Sunday or Monday depending on the locale.
                            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                            System.out.println("Start of Current Week:       " + c.getTime());
                            long startMillis = c.getTimeInMillis();

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
                            String sd = sdf.format(startMillis);
                            String ed = sdf.format(endMillis);

                            System.out.println("" + ed + sd);
                            deleteCallsInRange(startMillis, endMillis);

                        } else if (radioLastWeekButton.isChecked()) {

                            Calendar cal = Calendar.getInstance();
                            // Last week runs from the previous week's Monday 00:00 to its Sunday
                            // 23:59:59.999.
                            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            // Monday is forced as the week start regardless of locale. Example: on
                            // a Wednesday, DAY_OF_WEEK moves to this week's Monday and -7 days
                            // gives the previous Monday as the start. +7 days returns to this
                            // Monday, and minus 1 ms gives the end.
                            cal.setFirstDayOfWeek(Calendar.MONDAY);
                            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                            cal.add(Calendar.DAY_OF_MONTH, -7); // Subtract 7 days

                            long startMillis = cal.getTimeInMillis();

                            cal.add(Calendar.DAY_OF_MONTH, 7);
                            long endMillis = cal.getTimeInMillis() - 1;

                            deleteCallsInRange(startMillis, endMillis);

                        } else if (radioThisMonthButton.isChecked()) {
                            Calendar cal = Calendar.getInstance();
                            long endMillis = cal.getTimeInMillis();

                            // The range starts on the 1st at 00:00 and ends now.
                            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            long startMillis = cal.getTimeInMillis();
                            deleteCallsInRange(startMillis, endMillis);

                        } else if (radioCustomButton.isChecked()) {

                            // Both texts are parsed with dateFormat, the format that
                            // showDatePicker and the defaults wrote them in.
                            Date startDate1 = dateFormat.parse(startDate.getText().toString());
                            Date endDate1 = dateFormat.parse(endDate.getText().toString());

                            // The range runs from the start day's midnight to the end day's
                            // 23:59:59.999; an end date earlier than the start date is rejected,
                            // a same-day range passes.
                            Calendar calendars = Calendar.getInstance();
                            calendars.setTime(startDate1);
                            calendars.set(Calendar.HOUR_OF_DAY, 0);
                            calendars.set(Calendar.MINUTE, 0);
                            calendars.set(Calendar.SECOND, 0);
                            calendars.set(Calendar.MILLISECOND, 0);
                            long startMillis = calendars.getTimeInMillis();

                            Calendar calendars1 = Calendar.getInstance();
                            calendars1.setTime(endDate1);
                            calendars1.set(Calendar.HOUR_OF_DAY, 23);
                            calendars1.set(Calendar.MINUTE, 59);
                            calendars1.set(Calendar.SECOND, 59);
                            calendars1.set(Calendar.MILLISECOND, 999);
                            long endMillis = calendars1.getTimeInMillis();
                            // Example: a start on the 10th and an end on the 9th give a negative
                            // difference, so a toast is shown and nothing is deleted.
                            if (endMillis - startMillis < 0) {
                                try {
                                    Toast.makeText(activity, "Invalid end date", Toast.LENGTH_LONG).show();
                                } catch (Exception ignored) {
                                }
                                dismiss = false;
                            } else {
                                deleteCallsInRange(startMillis, endMillis);
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (dismiss) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        }

    }

    /**
     * Writes the current page's calls to a CSV file in the public Downloads/CallG folder and
     * offers it through the activity's download dialog. File setup runs on the calling thread
     * behind a non-cancelable progress dialog; the rows are written on a worker thread.
     */
    public final void exportCsv() {
        // On SDK 29 and below, the storage permission is requested and this export stops here.
        if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(SimUtils.getStoragePermissions());
            pendingPermissionRequest = 12;
            return;
        }

        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);
        pd.show();

        try {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof CallHistoryFragment) {
                CallHistoryFragment callHistoryFragment = (CallHistoryFragment) fragment;
                // The filtered list is exported when it has rows; otherwise every call of the page
                // is exported.
                List<CallLog2> callList1 = callHistoryFragment.filteredCalls;
                ArrayList<CallLog2> callList2 = callHistoryFragment.allCalls;

                callList.clear();
                if (callList1.size() > 0) {
                    callList.addAll(callList1);
                } else {
                    callList.addAll(callList2);

                }
            }
            // Local value used for the file name only; the dateRange field used in the PDF header
            // is left unchanged.
            String dateRange = "";
            if (callList.size() > 0) {
                // The range in the file name uses the first 6 characters of the first and last
                // rows' getCallDayTime() strings, with the last one first and spaces turned into
                // underscores. An empty list gives "report_" + callType + "_.csv".
                String startDate = callList.get(0).getCallDayTime().substring(0, 6);
                String endDate = callList.get(callList.size() - 1).getCallDayTime().substring(0, 6);

                dateRange = endDate + "_to_" + startDate;
                dateRange = dateRange.replace(" ", "_");
            }
            String fileName = "report_" + callType + "_" + dateRange + ".csv";
            String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "CallG" + "/";
            File root = new File(rootPath);
            if (!root.isDirectory()) {
                root.mkdirs();
            }
            // The worker thread writes to this field, and the finally block checks it.
            file = new File(root, fileName);
            file.createNewFile();
        } catch (Exception e) {
            pd.dismiss();
        }

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes a header row, then one line per call numbered from 1. Values are
                    // appended without quoting, in the same column order as the PDF.
                    FileWriter writer = new FileWriter(file);
                    int index = 0;
                    writer.append("Sr. No");
                    writer.append(',');
                    writer.append("Name");
                    writer.append(',');
                    writer.append("Number");
                    writer.append(',');
                    writer.append("Type");
                    writer.append(',');
                    writer.append("SIM");
                    writer.append(',');
                    writer.append("Date");
                    writer.append(',');
                    writer.append("Time");
                    writer.append(',');
                    writer.append("Duration");
                    writer.append('\n');
                    while (index < callList.size()) {
                        CallLog2 callLog = callList.get(index);
                        index++;
                        writer.append("" + index);
                        writer.append(',');
                        String name = callLog.getCallerName();

                        if (name == null || name.equals("")) {
                            writer.append("Unknown");
                        } else {
                            writer.append("" + callLog.getCallerName());
                        }


                        writer.append(',');
                        writer.append("" + callLog.getPhNumber());
                        writer.append(',');
                        if (callLog.getDir().equals("Incomming")) {
                            writer.append("Incoming");
                        } else {
                            writer.append("" + callLog.getDir());
                        }
                        writer.append(',');

                        // SimUtils.getSimSubscriptionId is called for every row here, including
                        // rows with an empty subscription id, which the PDF leaves blank.
                        writer.append("" + SimUtils.getSimSubscriptionId(callLog.getSubscriptionId()));

                        writer.append(',');

                        // The date and time cells are prefixed with spaces. The date uses
                        // characters 0 to 10, and the time follows the same rules as
                        // writePdfReport.
                        writer.append("    "+callLog.getCallDayTime().substring(0, 11));
                        writer.append(',');
                        String d = "";
                        if(prefs.getHas24HoursFormat()) {
                            String timeString = callLog.getCallDateWithSeconds();
                            if (timeString.contains(" ")) {
                                d = timeString.substring(12, 20);
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(Long.parseLong(timeString));
                                d = dateTimeFormat.format(calendar.getTime()).substring(12, 20);
                            }
                        }else{
                            d = callLog.getCallDayTime().substring(12, 20);
                        }

                        writer.append("   "+d);
                        writer.append(',');
                        writer.append("" + callLog.getCallDuration());
                        writer.append('\n');
                    }
                    // close writes out buffered text. Any exception in the loop is printed, and
                    // the finally block still runs.
                    writer.close();
                } catch (Exception e) {
                    System.out.println(e.getLocalizedMessage());
                } finally {
                    // Always runs on the UI thread. A non-null file opens the activity's download
                    // dialog as "csv"; otherwise a toast is shown. The progress dialog is closed
                    // either way.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null) {
                                activity.showDownloadDialog("csv", file);

                            } else {
                                Toast.makeText(activity, "Something Went wrong", Toast.LENGTH_SHORT).show();

                            }
                            pd.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the current page's calls to a timestamped PDF in Downloads/CallG through
     * writePdfReport and offers it through the download dialog. The list is chosen on the calling
     * thread, and file work runs on a worker.
     */
    public final void exportPdf() {
        if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(SimUtils.getStoragePermissions());
            pendingPermissionRequest = 12;
            return;
        }

        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(getString(R.string.please_wait_pdf_is_generating));
        pd.setCancelable(false);
        pd.show();

        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof CallHistoryFragment) {
            CallHistoryFragment callHistoryFragment = (CallHistoryFragment) fragment;
            List<CallLog2> filterList = callHistoryFragment.filteredCalls;
            List<CallLog2> callHistory = callHistoryFragment.allCalls;
            callList.clear();
            // Filtered rows are preferred, then all rows. With neither, a toast is shown, but the
            // export continues with an empty list, giving a report with headings only.
            if (filterList != null && filterList.size() > 0) {
                callList.addAll(filterList);
            } else if (callHistory != null && callHistory.size() > 0) {
                callList.addAll(callHistory);
            } else {
                Toast.makeText(activity, getString(R.string.something_went_wrong_please_try_later), Toast.LENGTH_SHORT).show();
            }
        }

        // dateRange becomes the first row's date, " - ", then the last row's date, each taken from
        // the first 11 characters of getCallDayTime(). With no rows it keeps its previous value.
        if (callList.size() > 0) {
            String startDate = callList.get(0).getCallDayTime().substring(0, 11);
            String endDate = callList.get(callList.size() - 1).getCallDayTime().substring(0, 11);
            dateRange = startDate + " - " + endDate;
        }

        long timeStamp = java.util.Calendar.getInstance().getTimeInMillis();
        String fileSuffix = "_call_logs.pdf";
        // Example: filterLabel "Missed" gives the current millisecond timestamp followed by
        // "missed_call_logs.pdf".
        String fileName = timeStamp + filterLabel.toLowerCase() + fileSuffix;

        // File creation and PDF drawing run off the main thread. UI updates go back through
        // runOnUiThread and are applied only while isAdded() holds.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "CallG" + "/";
                    File root = new File(rootPath);
                    if (!root.isDirectory()) {
                        root.mkdirs();
                    }
                    file = new File(root, fileName);
                    file.createNewFile();

                    // The stream is opened here and handed to writePdfReport, which writes the
                    // finished document into it.
                    FileOutputStream fOut = new FileOutputStream(file);
                    // writePdfReport catches its own exceptions, so the catch below only sees
                    // failures in creating the folder, the file or the stream.
                    writePdfReport(fOut);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the dialog if the fragment was detached while the PDF was
                            // being written.
                            if (isAdded()) {
                                pd.dismiss();
                                activity.showDownloadDialog("pdf", file);
                            }
                        }
                    });
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                pd.dismiss();
                                Toast.makeText(activity, getString(R.string.something_went_wrong_please_try_later), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
