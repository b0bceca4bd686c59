/*
 * Computes call statistics for a chosen period and shows them as a pie chart with a legend and two
 * tabbed grids. A range spinner, or a custom day-range dialog, drives applyDateFilter(), which
 * scans AppApplication.allCalls from its last entry backwards and copies the matching calls into
 * the static AppApplication.rangeCalls. Every branch that finishes its scan then calls
 * styleChart(), which styles the chart and calls reloadData(). reloadData() splits rangeCalls into
 * the static per-type lists, sums durations, ranks callers through countCallers(), draws the pie
 * when type is "all", and refreshes the legend and both grid adapters. The adapters read the
 * fragment's fields and the static lists at bind time, so they show whatever the last pass left,
 * and tile taps hand a Bundle to the DashBoardActivity host.
 */
package app.quadaren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.NDSpinner;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;
import app.calllog.util.PrefsManager;
import app.ui.view.base.animation.Easings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Shows call statistics for the calls in AppApplication.rangeCalls, the subset of allCalls
 * picked by the range spinner. It fills the shared per-type lists (rangeIncomingCalls to rangeUnknownCalls)
 * and draws a pie chart plus two grids of summary and analysis tiles.
 */
public class QuadaRenFragment extends Fragment implements View.OnClickListener {

    /**
     * Formatter for the header and dialog dates. It is created in onCreateView, so every method
     * that formats or parses with it needs that call to have run first. The Today and Yesterday
     * branches treat two times as the same day when their sdf text is equal.
     */
    SimpleDateFormat sdf;
    /**
     * Set in onAttach, together with activity, only when the host is a DashBoardActivity.
     */
    private AppApplication app;
    private View rootView;
    private TextView dateView;
    private TextView tvTitle;
    /**
     * The range spinner. applyDateFilter() picks its branch by comparing the selected item's text
     * with the label resources that setupRangeSpinner() adds.
     */
    private NDSpinner spDate;
    /**
     * Non-null only when onAttach saw a DashBoardActivity. onStart(), the custom-date dialog check
     * and the tile handlers all use it without a null check.
     */
    private DashBoardActivity activity;
    private TabLayout tabLayout;
    private AnalysisAdapter analysisAdapter;
    private SummaryAdapter summaryAdapter;
    private PieChart pieChart;
    private PieLegendAdapter legendAdapter;
    private RecyclerView rvAnalysis;
    private RecyclerView rvSummary;
    private LinearLayout lltoolbar;
    /**
     * Read from the "type" argument and "all" by default. reloadData() draws the pie chart only
     * while this equals "all"; otherwise the chart keeps whatever data it already had.
     */
    private String type = "all";
    /**
     * Holds one value per rangeCalls entry, with empty durations stored as 0. countCallers() sorts
     * it longest first in place, so its positions no longer line up with rangeCalls. Analysis tile
     * 1 shows element 0 and sends it on.
     */
    private List<Integer> durations;
    /**
     * Maps each phone number to its number of calls in the range. Keys are inserted from most to
     * fewest calls, so iteration order is the ranking. Analysis tile 0 reads the first key, and
     * tile 2 passes the whole map on.
     */
    private LinkedHashMap<String, Integer> topCallers;
    /**
     * Maps each phone number to a caller name from rangeCalls. When one number has several names,
     * the entry visited last wins. With a newest-first range that is the oldest call's name; with
     * an oldest-first range it is the newest call's name.
     */
    private Map<String, String> hashNameNum;
    /**
     * These totals add up getCallDurationSeconds() values and are rebuilt by every reloadData() pass. They are
     * long so a sum over many calls cannot overflow an int.
     */
    long incomingCallDuration = 0;
    long outgoingCallDuration = 0;
    long unknownDurationSum = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            // The returned instance is not kept here.
            PrefsManager.getInstance(activity);
            app = ((AppApplication) activity.getApplication());
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives across onCreateView calls. Inflation, adapter wiring and the first
        // filter pass therefore run once per fragment instance, and a recreated view gets the same
        // tree with its last range still shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_call_analytics, container, false);
            // One empty list goes to both grid adapters. Their constructors do not keep it, and
            // tile counts come from rangeCalls instead.
            ArrayList<JSONObject> items = new ArrayList<>();
            // Created before anything formats dates, because showDatePicker(), the custom dialog
            // and applyDateFilter() all depend on it.
            sdf = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
            durations = new ArrayList<>();
            topCallers = new LinkedHashMap<>();
            hashNameNum = new HashMap<>();

            lltoolbar = rootView.findViewById(R.id.lltoolbar);
            // This local tvTitle shadows the field of the same name. It sets the toolbar title,
            // while the field assigned below holds the app bar title view.
            TextView tvTitle = rootView.findViewById(R.id.toolbar_title);
            // ivLeft starts hidden but still gets the listener below. Its onClick pops the back
            // stack if the view is later made visible and tapped.
            rootView.findViewById(R.id.ivLeft).setVisibility(View.GONE);

            tvTitle.setText(R.string.call_analytics);
            rootView.findViewById(R.id.ivLeft).setOnClickListener(this);
            // ivBackImage also uses this fragment as its listener, but onClick acts only on
            // ivLeft, so taps on this view match no branch.
            rootView.findViewById(R.id.ivBackImage).setOnClickListener(this);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.tvTitle.setText(getString(R.string.call_analytics));
            ((AppBarLayout) rootView.findViewById(R.id.appBar1)).setVisibility(View.VISIBLE);

            // The toolbar row is hidden, and the app bar made visible just above carries the title
            // instead.
            lltoolbar.setVisibility(View.GONE);
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("type")) {
                // Only "all" lets reloadData() draw the pie chart. Any other value leaves the
                // chart undrawn, while the lists, legend and grids still update.
                type = arguments.getString("type");
            }

            LinearLayout linerNoData = rootView.findViewById(R.id.linerNoData);

            dateView = rootView.findViewById(R.id.tvDate);
            spDate = rootView.findViewById(R.id.spDate);
            pieChart = rootView.findViewById(R.id.chart1);
            RecyclerView rvPieChat = rootView.findViewById(R.id.rvPieChat);
            rvPieChat.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // The adapter keeps this list and refills it through setItems(), so the legend has no
            // rows until the first reloadData().
            legendAdapter = new PieLegendAdapter(getActivity(), new ArrayList<>());
            rvPieChat.setAdapter(legendAdapter);


            rvAnalysis = rootView.findViewById(R.id.recycleView2);
            // Both grids use two columns.
            rvAnalysis.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // ItemListener declares no methods, so this empty instance only fills the constructor
            // argument. Taps are handled in the view holders.
            analysisAdapter = new AnalysisAdapter(activity, items, new ItemListener() {
            });
            rvAnalysis.setAdapter(analysisAdapter);


            rvSummary = rootView.findViewById(R.id.recycleView3);
            rvSummary.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            summaryAdapter = new SummaryAdapter(activity, items, new ItemListener() {
            });
            rvSummary.setAdapter(summaryAdapter);


            tabLayout = rootView.findViewById(R.id.tabLayout);
            // The pager does not inflate pages. instantiateItem() returns the two grids already in
            // the layout: page 0 is recycleView3 (summary) and page 1 is recycleView2 (analysis).
            ChartPagerAdapter adapter = new ChartPagerAdapter();
            ViewPager viewPager = rootView.findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);  // View pager sync here

            // setupWithViewPager() creates one tab per pager page, and getCount() is 2, so tabs 0
            // and 1 exist here.
            tabLayout.getTabAt(0).setText(R.string.summary);
            tabLayout.getTabAt(1).setText(R.string.analysis);
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
            // onTabUnselected resets a tab's label to normal weight and tints its icon with
            // colorInActive. onTabSelected makes the label bold and uses colorActive.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Both handlers walk the tab strip. Child 0 of tabLayout is taken as the
                    // strip, each tab view under it is cast to LinearLayout, and that view's child
                    // 1 is taken as the label. Any other internal layout throws, and the catch
                    // prints the exception.
                    try {
                        ((TextView) ((LinearLayout) ((ViewGroup) tabLayout
                                .getChildAt(0)).getChildAt(tab.getPosition()))
                                .getChildAt(1))
                                .setTypeface(null, Typeface.NORMAL);
                        // The label is restyled before the icon is tinted, so the font change
                        // still applies if the icon step throws.
                        tab.getIcon().setColorFilter(
                                ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.colorInActive),
                                PorterDuff.Mode.SRC_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        TextView tab_txt =
                                (TextView)
                                        (((LinearLayout)
                                                ((ViewGroup) tabLayout.getChildAt(0))
                                                        .getChildAt(tab.getPosition()))
                                                .getChildAt(1));
                        // Bold is applied on top of the current typeface. onTabUnselected passes
                        // null with NORMAL, which returns the label to the default typeface.
                        tab_txt.setTypeface(tab_txt.getTypeface(), Typeface.BOLD);
                        tab.getIcon().setColorFilter(
                                ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.colorActive),
                                PorterDuff.Mode.SRC_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The first tab's label is made bold up front, as onTabSelected does on later
            // selections. It uses the same child-index path, but here without a try, so a mismatch
            // throws out of onCreateView.
            TextView tab_txt = (TextView)
                    (((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0))
                            .getChildAt(1));
            tab_txt.setTypeface(tab_txt.getTypeface(), Typeface.BOLD);
            // The spinner must be set up before applyDateFilter(), which reads spDate's selected
            // item. With sort false, the first pass leaves rangeCalls newest first.
            setupRangeSpinner();
            applyDateFilter(false);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Runs on every start, including returns from the screens the tiles open. The host's
        // bottom bar is shown and its dial pad button hidden each time.
        super.onStart();
        activity.bottomTabCard.setVisibility(View.VISIBLE);
        activity.dialPadFab.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivLeft) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Counts entries per getPhNumber() value and fills topCallers from highest to lowest count. It
     * also sorts durations longest first. Example: keys a, b, a, c, a, b give topCallers {a=3,
     * b=2, c=1}.
     */
    public void countCallers() {
        // Counting uses a LinkedHashMap, so numbers keep the order in which they first appear in
        // rangeCalls. That order breaks ties in the sort below.
        LinkedHashMap<String, Integer> dataMap = new LinkedHashMap<>();
        for (CallLog2 item : AppApplication.rangeCalls) {
            String key = item.getPhNumber();
            // A null phone number is counted like any other key, since LinkedHashMap accepts one
            // null key.
            if (dataMap.containsKey(key)) {
                dataMap.put(key, dataMap.get(key) + 1);
            } else {
                dataMap.put(item.getPhNumber(), 1);
            }
        }
        Object[] listArray = dataMap.entrySet().toArray();
        // Sorts entries by count, highest first. Arrays.sort on objects is stable, so equal counts
        // keep first-seen order: keys a, b, b, a give {a=2, b=2} with a first.
        Arrays.sort(listArray, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Map.Entry<String, Integer>) o2).getValue().compareTo(
                        ((Map.Entry<String, Integer>) o1).getValue());
            }
        });
        // put() appends to topCallers, which reloadData() replaced just before this call. Putting
        // into a map that already held these keys would update them in place without moving them,
        // and the ranking order would then not hold.
        for (Object e : listArray) {
            topCallers.put(((Map.Entry<String, Integer>) e).getKey(),
                    ((Map.Entry<String, Integer>) e).getValue());
        }
        //duration
        Collections.sort(durations, new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
                if (o1 > o2) {
                    return -1;
                } else if (o1 < o2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });


    }

    /**
     * Opens a start and end date dialog and, on OK, rebuilds rangeCalls from allCalls for
     * that inclusive day range. sort has the same meaning as in applyDateFilter().
     */
    public void showCustomDateDialog(boolean sort) {
        // The dialog is built only while the host has a window.
        if (activity.getWindow() != null) {

            final AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(getActivity());
            final LayoutInflater li =
                    (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View promptsView = li.inflate(R.layout.dailog_date, null);
            alertDialogBuilder.setView(promptsView);
            final AlertDialog mAlertDialog = alertDialogBuilder.create();

            // A dialog just returned by create() is not yet showing, so this block runs on every
            // call.
            if (!mAlertDialog.isShowing()) {
                LinearLayout linerMain = (LinearLayout) promptsView.findViewById(R.id.linerMain);

                final TextView startDate = promptsView.findViewById(R.id.tvStartDate);
                final TextView endDate = promptsView.findViewById(R.id.tvEndDate);

                TextView btnCancel, btnOk;
                btnCancel = promptsView.findViewById(R.id.textView31);
                btnOk = promptsView.findViewById(R.id.textView36);

                // today is reused. After the two adjustments below it holds the first day of the
                // previous month at the current time of day, and the start picker opens on it. For
                // example, on the 20th of a month the start field shows the 1st of the month
                // before and the end field shows today.
                final Calendar today = Calendar.getInstance();
                final String currentDate = sdf.format(today.getTime());

                today.add(Calendar.MONTH, -1);
                today.set(Calendar.DATE, 1);
                startDate.setText(sdf.format(today.getTime()));
                endDate.setText(currentDate);

                startDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start picker opens on the default start date, not on whatever the
                        // field currently shows.
                        showDatePicker(startDate, today);
                    }
                });

                endDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end picker always opens on today, whatever the end field currently
                        // shows.
                        showDatePicker(endDate, Calendar.getInstance());
                    }
                });


                // From API 19 the window background is made transparent, so only the inflated
                // layout's own backgrounds are visible.
                int SDK_INT = Build.VERSION.SDK_INT;
                if (SDK_INT >= 19) {
                    Objects.requireNonNull(mAlertDialog.getWindow()).setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                }
                RelativeLayout relativeLayout;
                relativeLayout = promptsView.findViewById(R.id.relativeLayout);
                if (SDK_INT >= 21) {
                    linerMain.setBackground(ContextCompat.getDrawable(getActivity(),
                            R.drawable.dialog_background_inset));
                    relativeLayout.setBackground(ContextCompat.getDrawable(getActivity(),
                            R.drawable.dialog_header_background2));
                    // The cast assumes dialog_header_background2 inflates to a GradientDrawable.
                    // Its fill is then set to the transparent colour resource.
                    GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
                    drawable.setColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                } else {
                    relativeLayout.setBackgroundColor(
                            ContextCompat.getColor(getActivity(), R.color.transparent));
                }
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                    }
                });

                // rangeCalls is replaced before any parsing. If a date fails to parse, the catch
                // leaves it empty, the chart is not restyled, and the dialog still closes.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String strStartD;
                            String strEndD;
                            SimpleDateFormat df = new SimpleDateFormat(
                                    getString(R.string.dd_mmm_yyyy_hh_mm_a),
                                    Locale.ENGLISH);
                            // Each entry's getCallDayTime() is parsed with the date-and-time pattern as
                            // the call's timestamp.
                            AppApplication.rangeCalls = new ArrayList<>();
                            strStartD = startDate.getText().toString();
                            // The start bound is the start day with hour, minute and second
                            // cleared explicitly. Milliseconds keep whatever the parsed date had.
                            Date date1 = sdf.parse(strStartD);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date1);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            long aLong = calendar.getTimeInMillis();

                            strEndD = endDate.getText().toString();
                            Date date2 = sdf.parse(strEndD);
                            // The end bound is the last millisecond of the end day, given that sdf
                            // parses to that day's midnight. 24 * 60 * 60 * 1000 = 86,400,000, so
                            // midnight plus 86,399,999 ms gives 23:59:59.999. If the start day is
                            // after the end day, no entry can match and rangeCalls stays empty.
                            long aLong1 = date2.getTime() + 24 * 60 * 60 * 1000 - 1;
                            // The header is set before the scan, so it shows the chosen span even
                            // if parsing an entry fails later.
                            dateView.setText(strStartD + " - " + strEndD);
                            // walk back from the newest entry and stop once past the matching range
                            boolean sIsExist = false;
                            for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                                CallLog2 callLog = AppApplication.allCalls.get(i);
                                Date date3 = df.parse(callLog.getCallDayTime());
                                long time1 = date3.getTime();
                                // Both bounds are inclusive.
                                if (time1 >= aLong && time1 <= aLong1) {
                                    AppApplication.rangeCalls.add(callLog);
                                    sIsExist = true;

                                } else {
                                    // Entries newer than the range are skipped until the first
                                    // match. After that, the first entry outside the range ends
                                    // the scan. This relies on allCalls being in ascending
                                    // time order.
                                    if (sIsExist) {
                                        break;
                                    }
                                    sIsExist = false;
                                }
                            }
                            // Without sort, the range stays newest first, the order the backward
                            // scan collected it in.
                            if (sort) {
                                Collections.reverse(AppApplication.rangeCalls);
                            }
                            // Reached only when both fields and every scanned entry parsed.
                            // styleChart() then rebuilds the per-type lists for the new range.
                            styleChart();

                        } catch (Exception e) {
                            System.out.println(e.getLocalizedMessage());
                        }
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
            }
        }
    }

    /**
     * Opens a picker on the given calendar's date and, on a successful pick, writes the chosen day
     * into date in sdf's format. The calendar itself is not changed.
     */
    private void showDatePicker(TextView date, Calendar calendar) {
        // The month is 0-based, as Calendar stores it, which is the form DatePickerDialog takes.
        int dayOfMonth = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int year, int month,
                            int day) {
                        if (datepicker.isShown()) {
                            try {
                                // The picked date is rebuilt as zero-padded day-month-year text,
                                // with month plus one because the picker reports months from 0:
                                // day 5 and month 2 become "05-03-" followed by the year. It is
                                // parsed with the dd_mm_yyyy pattern and formatted again with sdf,
                                // so the field holds text the OK handler can parse back with sdf.
                                NumberFormat f = new DecimalFormat("00");

                                String dateIn =
                                        f.format(day) + "-" + f.format((month + 1)) + "-" + year;
                                SimpleDateFormat inputD = new SimpleDateFormat(
                                        getString(R.string.dd_mm_yyyy),
                                        Locale.ENGLISH);
                                Date inputDate = inputD.parse(dateIn);
                                String outputDate = sdf.format(inputDate);
                                date.setText(outputDate);
                            } catch (Exception e) {
                                // On failure the field keeps its previous text.
                                System.out.println();
                            }

                        }
                    }
                }, year, month, dayOfMonth);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePickerDialog.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // Only today and earlier days can be picked. There is no lower bound, so the start may be
        // set after the end.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Rebuilds every per-type list and total from rangeCalls, then refreshes the legend and both
     * grids. Everything is reset first, so repeated filter passes never add up.
     */
    private void reloadData() {
        // Fresh lists replace the static ones instead of clearing them, so a reference taken
        // during an earlier pass keeps that pass's entries.
        AppApplication.rangeIncomingCalls = new ArrayList<>();
        AppApplication.rangeOutgoingCalls = new ArrayList<>();
        AppApplication.rangeMissedCalls = new ArrayList<>();
        AppApplication.rangeRejectedCalls = new ArrayList<>();
        AppApplication.rangeBlockedCalls = new ArrayList<>();
        AppApplication.rangeNotPickedCalls = new ArrayList<>();
        AppApplication.rangeUnknownCalls = new ArrayList<>();
        // These are also replaced rather than cleared, and countCallers() later appends into the
        // new topCallers.
        durations = new ArrayList<>();
        topCallers = new LinkedHashMap<>();
        hashNameNum = new HashMap<>();
        incomingCallDuration = 0;
        outgoingCallDuration = 0;
        unknownDurationSum = 0;

        // Each entry's getCallDurationSeconds() is read with Integer.parseInt for durations; an
        // empty one counts as 0, as in the per-type checks below.
        for (int i = 0; i < AppApplication.rangeCalls.size(); i++) {
            CallLog2 callLog = AppApplication.rangeCalls.get(i);

            //add durations
            durations.add(callLog.getCallDurationSeconds().equals("") ? 0 : Integer.parseInt(callLog.getCallDurationSeconds()));

            //add top callers
            hashNameNum.put(callLog.getPhNumber(), callLog.getCallerName());

            //sort into per-type lists
            String type = callLog.getDir();
            // The type comes from getDir() and is matched literally. "Incomming" must match the
            // stored spelling exactly.
            if (type != null && type.equals("Incomming")) {
                AppApplication.rangeIncomingCalls.add(callLog);
                // An empty incoming duration adds nothing to the total, but the call still counts
                // in rangeIncomingCalls.
                if (!callLog.getCallDurationSeconds().equals("")) {
                    long time = Long.parseLong(callLog.getCallDurationSeconds());
                    incomingCallDuration = incomingCallDuration + time;
                }
            } else if (type != null && type.equals("Outgoing")) {
                AppApplication.rangeOutgoingCalls.add(callLog);
                // An outgoing call with an empty or "0" duration also goes into rangeNotPickedCalls. It
                // adds nothing to outgoingCallDuration.
                if (callLog.getCallDurationSeconds().equals("") || callLog.getCallDurationSeconds().equals("0")) {
                    AppApplication.rangeNotPickedCalls.add(callLog);
                } else {
                    long time = Long.parseLong(callLog.getCallDurationSeconds());
                    outgoingCallDuration = outgoingCallDuration + time;
                }
            } else if (type != null && type.equals("Missed")) {
                AppApplication.rangeMissedCalls.add(callLog);
            } else if (type != null && type.equals("Rejected")) {
                AppApplication.rangeRejectedCalls.add(callLog);
            } else if (type != null && type.equals("Blocked")) {
                AppApplication.rangeBlockedCalls.add(callLog);
            }

            // A call whose getCallerName() is null, empty or "unknown" (any case) goes into
            // rangeUnknownCalls as well as its type list. Its duration also counts toward
            // unknownDurationSum, so the unknown figures overlap the per-type figures.
            String callerName = callLog.getCallerName();
            if (callerName == null || callerName.equals("")
                    || callerName.toLowerCase().equals("unknown")) {
                AppApplication.rangeUnknownCalls.add(callLog);
                if (!callLog.getCallDurationSeconds().equals("")) {
                    long time = Long.parseLong(callLog.getCallDurationSeconds());
                    unknownDurationSum = unknownDurationSum + time;
                }
            }
        }

        // The sizes passed here come from the five type lists. A call whose getDir() matched none
        // of them, or was null, is in no list, so the slices can total fewer calls than rangeCalls
        // holds.
        if (type.equals("all")) {
            drawPieChart(4, AppApplication.rangeIncomingCalls.size(), AppApplication.rangeOutgoingCalls.size(),
                    AppApplication.rangeMissedCalls.size(), AppApplication.rangeRejectedCalls.size(),
                    AppApplication.rangeBlockedCalls.size());
        }

        //legend entries per call type
        List<JSONObject> data = new ArrayList<>();
        // Builds four legend rows, in the same order and colour positions as the first four pie
        // slices. Unlike a slice, a row is added even when its count is zero.
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", "Incoming");
            jsonObject1.put("size", AppApplication.rangeIncomingCalls.size());

            data.add(jsonObject1);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("name", "Outgoing");
            jsonObject3.put("size", AppApplication.rangeOutgoingCalls.size());

            data.add(jsonObject3);

            JSONObject jsonObject6 = new JSONObject();
            jsonObject6.put("name", "Missed");
            jsonObject6.put("size", AppApplication.rangeMissedCalls.size());

            data.add(jsonObject6);

            JSONObject jsonObject9 = new JSONObject();
            jsonObject9.put("name", "Rejected");
            jsonObject9.put("size", AppApplication.rangeRejectedCalls.size());

            data.add(jsonObject9);

            //rank callers and durations
            countCallers();
        } catch (Exception e) {
        }
        // countCallers() runs inside the try above, so anything it throws is dropped. The legend
        // and both grids still refresh here with whatever had been built.
        legendAdapter.setItems(data);
        // Both grids rebind every tile. Their counts are 0 when rangeCalls is empty, which leaves
        // both pages without tiles.
        analysisAdapter.notifyDataSetChanged();
        summaryAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one slice per non-zero count among the first count types, in the order incoming,
     * outgoing, missed, rejected, blocked.
     * Colours are taken by type index, not slice index. Example: counts 5, 0, 2, 1 give slices 5,
     * 2 and 1 coloured with piechartcolors[0], [2] and [3].
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void drawPieChart(int count, int incomingCount, int outgoingCount, int missedCount,
            int rejectedCount, int blockedCount) {
        ArrayList<PieEntry> yValues = new ArrayList<>();
        // Each entry is a colour string read by Color.parseColor. A value it cannot read throws
        // IllegalArgumentException out of this method.
        String[] pieChartColors =
                requireActivity().getResources().getStringArray(R.array.piechartcolors);
        ArrayList<Integer> colors = new ArrayList<>();
        // With count 4, only indices 0 to 3 are reached, so blockedCount is passed but never drawn.
        // piechartcolors needs at least count entries.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                if (incomingCount != 0) {
                    yValues.add(new PieEntry(incomingCount));
                    colors.add(Color.parseColor(pieChartColors[i]));
                }
            } else if (i == 1) {
                if (outgoingCount != 0) {
                    yValues.add(new PieEntry(outgoingCount));
                    colors.add(Color.parseColor(pieChartColors[i]));
                }
            } else if (i == 2) {
                if (missedCount != 0) {
                    yValues.add(new PieEntry(missedCount));
                    colors.add(Color.parseColor(pieChartColors[i]));
                }
            } else if (i == 3) {
                if (rejectedCount != 0) {
                    yValues.add(new PieEntry(rejectedCount));
                    colors.add(Color.parseColor(pieChartColors[i]));
                }
            } else if (i == 4) {
                if (blockedCount != 0) {
                    yValues.add(new PieEntry(blockedCount));
                    colors.add(Color.parseColor(pieChartColors[i]));
                }
            }
        }
        // The label is empty and styleChart() turns the chart legend off, so the legend rows come
        // only from PieLegendAdapter.
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0.10f);
        dataSet.setSelectionShift(7f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.0f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        PieData data = new PieData(dataSet);
        // With setUsePercentValues(true) from styleChart(), values show as shares of the slice
        // total: slices 5, 2 and 1 show 62.5, 25 and 12.5 percent. When every count is 0 the data
        // set is empty and no slice is drawn.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setData(data);
        pieChart.setRotationEnabled(false);
        pieChart.animateY(1400, Easings.EASE_IN_OUT_QUAD);
        // Clears any highlighted slice, since slice positions change with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Fills rangeCalls from allCalls for the spinner's selected range, updates the date
     * header, and restyles the chart, which also reloads the data. With sort true, the result is
     * oldest first. Otherwise the ranged cases leave it newest first. Any exception is swallowed,
     * leaving whatever state was reached.
     */
    public void applyDateFilter(boolean sort) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a),
                    Locale.ENGLISH);
            // A label that matches none of the branches below leaves rangeCalls, the lists and the
            // chart as they were.
            String selectedFilter = spDate.getSelectedItem().toString();

            if (selectedFilter.equals(getString(R.string.all))) {

                // The "All" case copies allCalls in its own order and ignores sort.
                AppApplication.rangeCalls = new ArrayList<>();
                // The header starts at allCalls's first entry, taken as the oldest. An empty
                // allCalls makes get(0) throw after rangeCalls was reset, so the range stays
                // empty and the chart is not redrawn.
                Date dateFirst = df.parse(AppApplication.allCalls.get(0).getCallDayTime());
                String strFirst = sdf.format(dateFirst);
                Date newDate = new Date();
                String newD = sdf.format(newDate);
                dateView.setText(strFirst + " - " + newD);
                AppApplication.rangeCalls.addAll(AppApplication.allCalls);

                styleChart();

            } else if (selectedFilter.equals(getString(R.string.today))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objYesterday;
                Date d1;
                String strD1;
                // The scan starts at the newest entry and stops at the first call whose sdf day
                // differs from today's, so older entries are never checked. If the newest call is
                // from another day, the range is empty. The header is set inside the loop, so with
                // no calls at all it keeps its previous text.
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objYesterday = AppApplication.allCalls.get(i);
                    d1 = df.parse(objYesterday.getCallDayTime());
                    strD1 = sdf.format(d1);

                    Date newDate = new Date();
                    String newD = sdf.format(newDate);

                    dateView.setText(newD);
                    if (strD1.equals(newD)) {
                        AppApplication.rangeCalls.add(objYesterday);
                    } else {
                        break;
                    }
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();

            } else if (selectedFilter.equals(getString(R.string.yesterday_only))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objYesterday;
                Date d1;
                String strD1;
                boolean fst = false;
                // Today's calls at the end of allCalls are skipped. The first call on yesterday's
                // day sets fst, and the next call that does not match ends the scan. With no calls
                // yesterday, the whole list is walked and the range stays empty.
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objYesterday = AppApplication.allCalls.get(i);
                    d1 = df.parse(objYesterday.getCallDayTime());
                    strD1 = sdf.format(d1);

                    Calendar c = Calendar.getInstance(); // current date
                    c.add(Calendar.DATE, -1); // subtract a day
                    Date newDate = c.getTime();
                    String newD = sdf.format(newDate);
                    dateView.setText(newD);
                    if (strD1.equals(newD)) {
                        AppApplication.rangeCalls.add(objYesterday);
                        fst = true;
                    } else {
                        if (fst) {
                            break;
                        }
                        fst = false;
                    }
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();

            } else if (selectedFilter.equals(getString(R.string.current_week))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objOneWeek;
                Date dateNew;
                Calendar c = Calendar.getInstance(); // current date
                Date newDate = c.getTime();
                String newDD = sdf.format(newDate);
                c.getTimeInMillis();
                // The week start is the Monday of the current week at 00:00:00.000; on a Wednesday
                // it is two days back. Monday is set as the first day so the week runs Monday to
                // Sunday.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                newDate = c.getTime();
                String newD1 = sdf.format(newDate);
                long prevDateTime = c.getTimeInMillis();
                dateView.setText(newD1 + " - " + newDD);
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objOneWeek = AppApplication.allCalls.get(i);
                    dateNew = df.parse(objOneWeek.getCallDayTime());
                    long call_Date = dateNew.getTime();
                    // The first call older than the week start ends the scan. Every newer entry is
                    // kept, with no upper bound.
                    if (call_Date < prevDateTime) {
                        break;
                    }
                    AppApplication.rangeCalls.add(objOneWeek);
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();

            } else if (selectedFilter.equals(getString(R.string.prev_week_mon_sun))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objOneWeek;
                Date d1;
                Calendar c = Calendar.getInstance(); // current date
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Going back 7 days from this week's Monday gives the previous Monday, cleared to
                // midnight below. Adding 6 days later gives that week's Sunday.
                c.add(Calendar.DATE, -7);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date newDate = c.getTime();
                String newD1 = sdf.format(newDate);
                long startDate = c.getTimeInMillis();

                c.add(Calendar.DATE, 6);
                newDate = c.getTime();
                String newDD = sdf.format(newDate);
                // Uses the same end-of-day bound as the custom dialog: the Sunday's midnight plus
                // 86,399,999 ms, which is 23:59:59.999.
                long endDate = c.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1;
                dateView.setText(newD1 + " - " + newDD);
                boolean fst = false;
                // Scans as in the Yesterday branch: entries newer than the range are skipped until
                // the first match, and the first miss after that stops the scan.
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objOneWeek = AppApplication.allCalls.get(i);
                    d1 = df.parse(objOneWeek.getCallDayTime());
                    long time = d1.getTime();
                    if (time >= startDate && time <= endDate) {
                        AppApplication.rangeCalls.add(objOneWeek);
                        fst = true;
                    } else {
                        if (fst) {
                            break;
                        }
                        fst = false;
                    }
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();

            } else if (selectedFilter.equals(getString(R.string.current_month))) {
                AppApplication.rangeCalls = new ArrayList<>();
                Calendar c = Calendar.getInstance(); // current date
                Date newDate = c.getTime();
                String newDD = sdf.format(newDate);

                c.getTimeInMillis();
                // The start bound is the 1st of the current month at midnight. As in the
                // current-week branch, there is no upper bound.
                c.set(Calendar.DAY_OF_MONTH, 1);

                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                newDate = c.getTime();
                String newD1 = sdf.format(newDate);
                long prevDate = c.getTimeInMillis();
                dateView.setText(newD1 + " - " + newDD);

                CallLog2 objOneMonth;
                Date dateStr;
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objOneMonth = AppApplication.allCalls.get(i);
                    dateStr = df.parse(objOneMonth.getCallDayTime());
                    long call_Date = dateStr.getTime();
                    if (call_Date < prevDate) {
                        break;
                    }
                    AppApplication.rangeCalls.add(objOneMonth);
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();
            } else if (selectedFilter.equals(getString(R.string.prev_month))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objPreviousMonth;
                Date d1;
                String newDD;
                Calendar c = Calendar.getInstance(); // current date
                // Moving back a month and then setting day 1 gives the first of the previous month
                // even from the 31st, where add() alone clamps to the previous month's last day.
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);

                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date newDate = c.getTime();
                String newD1 = sdf.format(newDate);
                long startDate = c.getTimeInMillis();
                // getActualMaximum gives that month's last day, for example 30 for a 30-day month.
                // Its last millisecond then becomes the inclusive end bound.
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                newDate = c.getTime();
                newDD = sdf.format(newDate);
                long endDate = c.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1;
                dateView.setText(newD1 + " - " + newDD);
                boolean fst = false;
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objPreviousMonth = AppApplication.allCalls.get(i);
                    d1 = df.parse(objPreviousMonth.getCallDayTime());
                    long time = d1.getTime();
                    if (time >= startDate && time <= endDate) {
                        AppApplication.rangeCalls.add(objPreviousMonth);
                        fst = true;
                    } else {
                        if (fst) {
                            break;
                        }
                        fst = false;
                    }
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();
            } else if (selectedFilter.equals(getString(R.string.current_year))) {
                AppApplication.rangeCalls = new ArrayList<>();
                CallLog2 objYear;
                Date dateNew;
                Calendar c = Calendar.getInstance(); // current date
                Date newDate = c.getTime();
                String newDD = sdf.format(newDate);
                c.getTimeInMillis();
                c.set(Calendar.DAY_OF_YEAR, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                newDate = c.getTime();
                String newD1 = sdf.format(newDate);
                long prevDate = c.getTimeInMillis();
                dateView.setText(newD1 + " - " + newDD);
                // Unlike the other ranged branches, this loop never breaks. Every entry is parsed
                // and each one at or after the year start is kept, so the work grows with the
                // whole of allCalls.
                for (int i = AppApplication.allCalls.size() - 1; i >= 0; i--) {
                    objYear = AppApplication.allCalls.get(i);
                    dateNew = df.parse(objYear.getCallDayTime());
                    long call_Date = dateNew.getTime();
                    if (call_Date >= prevDate) {
                        AppApplication.rangeCalls.add(objYear);
                    }
                }
                if (sort) {
                    Collections.reverse(AppApplication.rangeCalls);
                }
                styleChart();
            } else if (selectedFilter.equals(getString(R.string.custom_date))) {
                // Only opens the dialog. rangeCalls, the lists and the chart stay as they were
                // until OK is tapped, and Cancel leaves them unchanged.
                showCustomDateDialog(sort);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the spinner with the nine range labels and makes each selection rerun
     * applyDateFilter(true).
     */
    private void setupRangeSpinner() {
        try {
            // Item order sets the spinner positions, and each label has to equal a text that
            // applyDateFilter() compares against.
            ArrayList<String> categories = new ArrayList<String>();
            categories.add(getString(R.string.all));
            categories.add(getString(R.string.today));
            categories.add(getString(R.string.yesterday_only));
            categories.add(getString(R.string.current_week));
            categories.add(getString(R.string.prev_week_mon_sun));
            categories.add(getString(R.string.current_month));
            categories.add(getString(R.string.prev_month));
            categories.add(getString(R.string.current_year));
            categories.add(getString(R.string.custom_date));

            ArrayAdapter<String> adapterType
                    = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_dropdown3,
                    categories);

            // Drop down layout style
            adapterType.setDropDownViewResource(R.layout.spinner_dropview_text);
            // attaching data adapter to spinner
            spDate.setAdapter(adapterType);

            // Each selection clears the pie chart first, then rebuilds rangeCalls oldest first.
            spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (pieChart != null) {
                        pieChart.highlightValue(null);
                    }
                    applyDateFilter(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies chart styling, then calls reloadData(). Every filter path calls this after
     * rangeCalls is filled, so the lists, totals and grids follow the new range. Later calls
     * here override earlier ones: the hole ends disabled, and entry labels end white at 12f.
     */
    private void styleChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);

        pieChart.setTransparentCircleAlpha(110);

        // Rotation enabled here is turned off again when reloadData() reaches drawPieChart(),
        // which runs after all these settings.
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.getLegend().setEnabled(false);
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        pieChart.setEntryLabelTextSize(10f);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setRotationAngle(0);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.getLegend().setEnabled(false);
        // reloadData() comes last, so drawPieChart() applies its own chart settings after this
        // styling.
        reloadData();
    }

    /**
     * No methods are declared, so the adapters store an instance but never call it.
     */
    public interface ItemListener {
    }

    /**
     * Nine fixed analysis tiles, shown only while rangeCalls has entries. Tiles 0 and 1 read
     * topCallers and durations, which reloadData() fills.
     */
    private class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.MyViewHolder> {
        private ItemListener itemListener;

        /**
         * The context and items arguments are not stored.
         */
        AnalysisAdapter(Context context, ArrayList<JSONObject> items, ItemListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public int getItemCount() {
            // The tile count is fixed at 9 for any non-empty range and 0 otherwise, so an empty
            // range leaves the analysis page blank.
            if (AppApplication.rangeCalls.size() > 0) {
                return 9;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int pos) {
            holder.bindItem(pos, this.itemListener);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycle_analytic_adapter, parent, false);

            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle, tvTitleMain, tvTitleSub;
            private ImageView ivIcon;

            MyViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tvCallType);
                tvTitleMain = view.findViewById(R.id.tvCall);
                tvTitleSub = view.findViewById(R.id.tvCall2);
                ivIcon = view.findViewById(R.id.ivCallType);
            }

            public void bindItem(final int position, final ItemListener listener) {
                try {
                    if (position == 0) {
                        try {
                            ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                    R.color.all_call));
                            ivIcon.setImageResource(R.mipmap.ic_setting_rating);
                            tvTitle.setText(getString(R.string.top_caller_only));
                            // getItemCount() is non-zero only when rangeCalls has entries, and
                            // then countCallers() has put at least one number, so index 0 exists
                            // once reloadData() has reached it. If this throws, the inner catch
                            // leaves the tile's text from its last binding.
                            String key = (String) topCallers.keySet().toArray()[0];
                            String name = hashNameNum.get(key);
                            JSONObject jsonObject;
                            // The name is chosen in this order. If jsonMap is empty, or has no
                            // entry for the number, the hashNameNum name is used. An entry holding
                            // "callerName" uses that value, and an entry without it shows
                            // "Unknown". A null or empty hashNameNum name also shows "Unknown".
                            if (AppApplication.jsonMap.size() > 0) {
                                try {
                                    jsonObject = AppApplication.jsonMap.get(key);

                                    if (jsonObject == null) {
                                        if (name != null && !name.equals("")) {
                                            tvTitleMain.setText("" + name);
                                        } else {
                                            tvTitleMain.setText("Unknown");
                                        }
                                    }

                                    else if (jsonObject != null && jsonObject.has("callerName")) {
                                        name = jsonObject.optString("callerName");
                                        tvTitleMain.setText("" + name);
                                    } else {
                                        tvTitleMain.setText("Unknown");
                                    }
                                } catch (Exception ignored) {
                                    try {
                                        tvTitleMain.setText("Unknown");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (name != null && !name.equals("")) {
                                    tvTitleMain.setText("" + name);
                                } else {
                                    tvTitleMain.setText("Unknown");
                                }
                            }
                            tvTitleSub.setVisibility(View.GONE);
                            tvTitleMain.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position == 1) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.incoming_call));
                        ivIcon.setImageResource(R.mipmap.ic_call_duration);
                        tvTitle.setText(getString(R.string.longest_duration));
                        // Index 0 is the longest value because countCallers() sorted durations in
                        // descending order.
                        tvTitleMain.setText(CallLogUtils
                                .formatCallDuration(durations.get(0)));

                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        // checkRatingPrompt() runs on every bind of tiles 2 and 8, including
                        // rebinds after each notifyDataSetChanged().
                        activity.checkRatingPrompt();
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.btnSecondaryTextColor));
                        ivIcon.setImageResource(R.mipmap.call_menu_contact);
                        // From here to tile 8 the subtitle text is set but both text views are
                        // hidden, so those tiles show only their icon and title.
                        tvTitle.setText(getString(R.string.top_10_callers));
                        tvTitleSub.setText(getString(R.string.incoming_outgoing_calls));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 3) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.incoming_call));
                        ivIcon.setImageResource(R.mipmap.call_menu2);
                        tvTitle.setText(getString(R.string.top_10_incoming_calls));
                        tvTitleSub.setText(getString(R.string.frequently_incoming_calls));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 4) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.outgoing_call));
                        ivIcon.setImageResource(R.mipmap.call_menu3);
                        tvTitle.setText(getString(R.string.top_10_outgoing_calls));
                        tvTitleSub.setText(getString(R.string.frequently_outgoing_calls));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 5) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.transparent));
                        ivIcon.setImageResource(R.mipmap.alarm2);
                        tvTitle.setText(getString(R.string.top_10_call_duration));
                        tvTitleSub.setText(getString(R.string.longest_call_duration));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 6) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.incoming_call));
                        ivIcon.setImageResource(R.mipmap.call_menu2);
                        tvTitle.setText(getString(R.string.top_10_incoming_call_duration));
                        tvTitleSub.setText(getString(R.string.longest_incoming_talked));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 7) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.outgoing_call));
                        ivIcon.setImageResource(R.mipmap.call_menu3);
                        tvTitle.setText(getString(R.string.top_10_outgoing_call_duration));
                        tvTitleSub.setText(getString(R.string.longest_outgoing_talked));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    } else if (position == 8) {
                        activity.checkRatingPrompt();
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.blocked_call));
                        ivIcon.setImageResource(R.mipmap.call_duration2);
                        tvTitle.setText(getString(R.string.average_call_duration));
                        tvTitleSub.setText(getString(R.string.per_call_per_day));
                        tvTitleSub.setVisibility(View.GONE);
                        tvTitleMain.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener is replaced on every bind and captures this binding's position.
                // Tiles 0 and 1 read topCallers and durations at tap time, so they follow the
                // latest range.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isReady is set to true before every switchToTab() call from these tiles.
                        AppApplication.isReady = true;
                        Bundle bundle = new Bundle();
                        if (position == 0) {
                            String key = (String) topCallers.keySet().toArray()[0];
                            String name = hashNameNum.get(key);
                            bundle.putString("callerName", name);
                            bundle.putString("number", "" + key);
                            // The number and its hashNameNum name are passed as found. The jsonMap
                            // name shown on the tile is not used here.
                            activity.switchToTab(9, bundle);
                        } else if (position == 1) {
                            bundle.putString("duration", "" + durations.get(0));
                            activity.switchToTab(10, bundle);
                        } else if (position == 2) {
                            // Both maps go into the Bundle as Serializable. LinkedHashMap and
                            // HashMap both implement it, so the cast holds.
                            bundle.putSerializable("topperList", topCallers);
                            bundle.putSerializable("hashNameNum", (Serializable) hashNameNum);
                            activity.switchToTab(11, bundle);
                        } else if (position == 3) {
                            // Tiles 3 and 4 open the same target with different "type" values, and
                            // tiles 5 to 7 share another target.
                            bundle.putString("type", "incoming");
                            activity.switchToTab(12, bundle);
                        } else if (position == 4) {
                            bundle.putString("type", "outgoing");
                            activity.switchToTab(12, bundle);
                        } else if (position == 5) {
                            bundle.putString("type", "all");
                            activity.switchToTab(13, bundle);
                        } else if (position == 6) {
                            bundle.putString("type", "incoming");
                            activity.switchToTab(13, bundle);
                        } else if (position == 7) {
                            bundle.putString("type", "outgoing");
                            activity.switchToTab(13, bundle);
                        } else if (position == 8) {
                            activity.switchToTab(14, bundle);
                        }
                    }
                });
            }
        }
    }

    private class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.MyViewHolder> {
        private ItemListener itemListener;

        /**
         * As in AnalysisAdapter, the context and items arguments are not stored.
         */
        SummaryAdapter(Context context, ArrayList<JSONObject> items, ItemListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public int getItemCount() {
            if (AppApplication.rangeCalls.size() > 0) {
                // Eight tiles for a non-empty range, and none otherwise.
                return 8;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int pos) {
            holder.bindItem(pos, this.itemListener);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycle_summary_adapter, parent, false);

            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle, tvTitleMain, tvTitleSub;
            private ImageView ivIcon;
            private LinearLayout linerDuration;

            MyViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tvCallType);
                tvTitleMain = view.findViewById(R.id.tvCall);
                tvTitleSub = view.findViewById(R.id.tvDuration);
                ivIcon = view.findViewById(R.id.ivCallType);
                ImageView ivImgMain = view.findViewById(R.id.ivCall);
                ImageView ivImgDuration = view.findViewById(R.id.ivDuration);
                linerDuration = view.findViewById(R.id.linerDuration);
            }

            /**
             * Counts come from the static lists and durations from the fields, all as the latest
             * reloadData() left them.
             */
            public void bindItem(final int position, final ItemListener listener) {
                try {
                    // Reset on every bind because holders are recycled. Tiles 4 to 7 hide
                    // linerDuration, and without this reset a reused holder would keep it hidden
                    // on tiles 0 to 3.
                    linerDuration.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.all_call));
                        ivIcon.setImageResource(R.mipmap.call_menu1);
                        tvTitle.setText(getString(R.string.all_calls));
                        tvTitleMain.setText("" + AppApplication.rangeCalls.size());
                        // Only incoming and outgoing durations are added: 120 incoming plus 45
                        // outgoing gives 165. Calls of other types add nothing, even if they carry
                        // a duration.
                        long totalDuration = incomingCallDuration + outgoingCallDuration;
                        tvTitleSub.setText(CallLogUtils.formatCallDuration(totalDuration));
                    } else if (position == 1) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.incoming_call));
                        ivIcon.setImageResource(R.mipmap.call_menu2);
                        tvTitle.setText(getString(R.string.incoming_calls));
                        tvTitleMain.setText("" + AppApplication.rangeIncomingCalls.size());
                        tvTitleSub.setText(CallLogUtils.formatCallDuration(incomingCallDuration));
                    } else if (position == 2) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.outgoing_call));
                        ivIcon.setImageResource(R.mipmap.call_menu3);
                        tvTitle.setText(getString(R.string.outgoing_calls));
                        tvTitleMain.setText("" + AppApplication.rangeOutgoingCalls.size());
                        tvTitleSub.setText(CallLogUtils.formatCallDuration(outgoingCallDuration));
                    } else if (position == 3) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.orange));
                        ivIcon.setImageResource(R.mipmap.menu_unknown);
                        tvTitle.setText(getString(R.string.unknown_calls));
                        tvTitleMain.setText("" + AppApplication.rangeUnknownCalls.size());
                        // Unknown calls are also counted on their type tiles, so adding this tile
                        // to tiles 1 to 5 can exceed tile 0's count.
                        tvTitleSub.setText(CallLogUtils.formatCallDuration(unknownDurationSum));
                    } else if (position == 4) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.missed_call));
                        ivIcon.setImageResource(R.mipmap.call_menu4);
                        tvTitle.setText(getString(R.string.missed_calls));
                        tvTitleMain.setText("" + AppApplication.rangeMissedCalls.size());
                        linerDuration.setVisibility(View.GONE);
                    } else if (position == 5) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.rejected_call));
                        ivIcon.setImageResource(R.mipmap.call_menu_rejected);
                        tvTitle.setText(getString(R.string.rejected_calls));
                        tvTitleMain.setText("" + AppApplication.rangeRejectedCalls.size());
                        linerDuration.setVisibility(View.GONE);
                    } else if (position == 6) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.orange));
                        ivIcon.setImageResource(R.mipmap.menu_notpicked);
                        tvTitle.setText(getString(R.string.not_picked_outgoing_calls));
                        // Not-picked calls are a subset of the outgoing count shown on tile 2.
                        tvTitleMain.setText("" + AppApplication.rangeNotPickedCalls.size());
                        linerDuration.setVisibility(View.GONE);
                    } else if (position == 7) {
                        ivIcon.setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.blocked_call));
                        ivIcon.setImageResource(R.mipmap.menu_blocked);
                        tvTitle.setText(getString(R.string.blocked_number_calls));
                        tvTitleMain.setText("" + AppApplication.rangeBlockedCalls.size());
                        linerDuration.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        AppApplication.isReady = true;
                        // Every tile calls showMainFragment(0, ...) with viewFor "call_analysis"
                        // and isSingleScreen true. Only the "type" value differs between tiles.
                        if (position == 0) {
                            bundle.putString("type", "all");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 1) {
                            bundle.putString("type", "incoming");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 2) {
                            bundle.putString("type", "outgoing");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 3) {
                            bundle.putString("type", "unknownCalls");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 4) {
                            bundle.putString("type", "missed");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 5) {
                            bundle.putString("type", "rejected");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 6) {
                            bundle.putString("type", "notPickByClient");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        } else if (position == 7) {
                            bundle.putString("type", "blocked");
                            bundle.putString("viewFor", "call_analysis");
                            bundle.putBoolean("isSingleScreen", true);
                            activity.showMainFragment(0, bundle);
                        }
                    }
                });
            }
        }
    }

    private class ChartPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two pages, matching the two tabs labelled in onCreateView.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the grid view itself, so identity is the match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // Views are looked up in the container, not created and added, so this works only
            // while both grids sit inside the container in the layout. Any other position returns
            // null.
            switch (position) {
                case 0:
                    view = container.findViewById(R.id.recycleView3);
                    break;

                case 1:
                    view = container.findViewById(R.id.recycleView2);
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    private class PieLegendAdapter extends RecyclerView.Adapter<PieLegendAdapter.LegendHolder> {
        private List<JSONObject> items;

        /**
         * The given list is kept and owned from then on. setItems() empties it and copies the new
         * entries in, so passing this same list back would clear it before the copy.
         */
        PieLegendAdapter(Context context, ArrayList<JSONObject> items) {
            this.items = items;
        }

        public void setItems(List<JSONObject> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(LegendHolder holder, final int pos) {
            JSONObject item = items.get(pos);
            holder.descView.setText(item.optString("name"));
            // optString turns the stored int size into text, so 7 becomes "7".
            holder.countView.setText(item.optString("size"));

            // The row colour is picked by row position, which matches the type index
            // drawPieChart() uses. A row and its slice therefore share a colour even when zero
            // counts drop slices. The array needs at least as many entries as there are rows.
            String[] pieChartColors =
                    getActivity().getResources().getStringArray(R.array.piechartcolors);
            // Setting the resource first gives each row a drawable to recolour. The cast assumes
            // roundshape2 inflates to a GradientDrawable.
            holder.tagView.setBackgroundResource(R.drawable.roundshape2);
            GradientDrawable drawable1 = (GradientDrawable) holder.tagView.getBackground();
            drawable1.setColor(Color.parseColor(pieChartColors[pos]));
        }

        @Override
        public LegendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.widget_default_pie_legends, parent, false);

            return new LegendHolder(view);
        }

        private class LegendHolder extends RecyclerView.ViewHolder {
            private View tagView;
            private TextView descView, countView;

            LegendHolder(View view) {
                super(view);

                tagView = view.findViewById(R.id.view_tag);
                descView = view.findViewById(R.id.tv_desc);
                countView = view.findViewById(R.id.tvCount);
            }
        }
    }
}
