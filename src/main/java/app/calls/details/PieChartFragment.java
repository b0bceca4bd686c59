/*
 * Shows a pie chart and a summary table of call counts and talk time for a chosen date range,
 * using the call entries of the parent fragment. onCreateView copies those entries into allCalls
 * once and runs applyDateFilter. That method picks a range from the spinner choice (or from a
 * custom dialog), fills filteredCalls and calls configureChart. configureChart styles the chart
 * and calls updateSummary, which sorts filteredCalls into per-direction lists and duration sums,
 * calls drawPieChart, and hands six summary rows to SummaryAdapter. The range scans walk allCalls
 * from its last element backwards and most stop early, so they rely on the list running from
 * oldest to newest.
 */
package app.calls.details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.utils.NDSpinner;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;
import app.ui.view.base.animation.Easings;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PieChartFragment extends Fragment {

    /**
     * Full copy of the parent's entries, filled once in onCreateView; every filter reads from it
     * and none changes it.
     */
    public ArrayList<CallLog2> allCalls;
    /**
     * The entries inside the current range. The applyDateFilter branches other than "all" add them
     * newest first, while the custom dialog reverses its result back to oldest first.
     * updateSummary only counts them, so order does not change the chart.
     */
    public ArrayList<CallLog2> filteredCalls;
    /**
     * Per-category buckets rebuilt on every updateSummary call. notPickedCalls holds outgoing
     * calls with an empty or "0" duration, which are also in outgoingCalls, and unknownCalls is
     * filled by caller name regardless of direction.
     */
    public ArrayList<CallLog2> incomingCalls;
    public ArrayList<CallLog2> outgoingCalls;
    public ArrayList<CallLog2> missedCalls;
    public ArrayList<CallLog2> rejectedCalls;
    public ArrayList<CallLog2> blockedCalls;
    public ArrayList<CallLog2> notPickedCalls;
    public ArrayList<CallLog2> unknownCalls;

    /**
     * Sums of parsed duration values, reset to zero at the start of updateSummary; the "All"
     * summary row adds only the incoming and outgoing sums.
     */
    public long incomingDuration = 0;
    public long outgoingDuration = 0;
    public long unknownDuration = 0;
    /**
     * Swallows the spinner's first selection callback, because onCreateView has already applied
     * the initial filter directly.
     */
    public boolean firstSpinnerSelection = true;
    /**
     * Set only when the host activity is a DashBoardActivity; showCustomDateDialog reads its
     * window without a null check, so that dialog needs such a host.
     */
    public DashBoardActivity dashboard;

    public View rootView;
    public NDSpinner dateSpinner;
    public TextView dateText;
    public PieChart pieChart;
    public CardView cardView;
    public SummaryAdapter summaryAdapter;
    public LinearLayout noDataLayout;
    /**
     * Formatter for day labels, built from a string resource. Range bounds format a day with it
     * and parse the text back, treating the parsed result as the start of that day.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves dashboard null.
        if (context instanceof DashBoardActivity) {
            dashboard = (DashBoardActivity) context;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is inflated and wired only once per fragment instance; later calls return the
        // cached rootView as is, keeping the current filter and chart state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_graph_overview, container, false);
            // Created before any filtering, since showCustomDateDialog, showDatePicker and
            // applyDateFilter all depend on it.
            dateFormat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
            allCalls = new ArrayList<>();
            filteredCalls = new ArrayList<>();
            incomingCalls = new ArrayList<>();
            outgoingCalls = new ArrayList<>();
            missedCalls = new ArrayList<>();
            rejectedCalls = new ArrayList<>();
            blockedCalls = new ArrayList<>();
            notPickedCalls = new ArrayList<>();
            unknownCalls = new ArrayList<>();

            noDataLayout = rootView.findViewById(R.id.llNoData);
            dateText = rootView.findViewById(R.id.tvDate);
            cardView = rootView.findViewById(R.id.cardview);
            dateSpinner = rootView.findViewById(R.id.spDate);
            pieChart = rootView.findViewById(R.id.chart1);
            RecyclerView recyclerView = rootView.findViewById(R.id.list_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            summaryAdapter = new SummaryAdapter(requireContext(), new ArrayList<>());
            recyclerView.setAdapter(summaryAdapter);
            // With no parent fragment allCalls stays empty, and the first filter then ends with
            // the no-data layout shown.
            CallDetailsFragment fragment = (CallDetailsFragment) getParentFragment();
            if (fragment != null) {
                allCalls.addAll(fragment.getCallEntries());
            }
            // The spinner gets its adapter before the first filter so that applyDateFilter can
            // read a selected item, which is then the first entry, the "all" choice.
            setupDateSpinner();
            applyDateFilter();

        }

        return rootView;
    }

    /**
     * Opens a dialog for picking a start day and an end day, prefilled with the first day of last
     * month and today. OK filters allCalls into filteredCalls and redraws the chart; Cancel only
     * dismisses the dialog.
     */
    public void showCustomDateDialog() {

        // Returns without showing anything when the host activity has no window.
        if (dashboard.getWindow() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dailog_date, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }

        LinearLayout layout = view.findViewById(R.id.linerMain);
        TextView startDate = view.findViewById(R.id.tvStartDate);
        TextView endDate = view.findViewById(R.id.tvEndDate);
        TextView cancel = view.findViewById(R.id.textView31);
        TextView ok = view.findViewById(R.id.textView36);

        // Today's label is taken first; then this same Calendar is moved to day 1 of the previous
        // month. The start picker receives this instance and so opens on that day, while the end
        // picker opens on today.
        Calendar calendar = Calendar.getInstance();
        String sCurrentDate = dateFormat.format(calendar.getTime());

        // If today is the 31st, adding minus one month clamps the day to the previous month's
        // length, and setting day 1 afterwards resets it, so the start is always day 1.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String sPrevMonthStart = dateFormat.format(calendar.getTime());
        startDate.setText(sPrevMonthStart);
        endDate.setText(sCurrentDate);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDate, calendar);
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(endDate, Calendar.getInstance());
            }
        });

        // The transparent window background lets the layout's own drawables define the dialog's
        // visible shape.
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        RelativeLayout rlTop = view.findViewById(R.id.relativeLayout);

        // On API 21 and later the layout gets inset and header drawables, and the header is then
        // tinted transparent through its GradientDrawable; the cast needs that resource to be a
        // GradientDrawable. Older versions only get a transparent header color.
        if (Build.VERSION.SDK_INT >= 21) {
            layout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.dialog_background_inset));
            rlTop.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.dialog_header_background2));
            GradientDrawable gd = (GradientDrawable) rlTop.getBackground();
            gd.setColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        } else {
            rlTop.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                try {
                    // Each entry's call time string must match this pattern, with an English month
                    // name and an am/pm marker; a mismatch throws and ends the whole filter.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                    String dateText = "";

                    filteredCalls = new ArrayList<>();
                    String fromDate = startDate.getText().toString();
                    String toDate = endDate.getText().toString();
                    // The label strings are parsed back with dateFormat, so they must still be in
                    // that pattern. The end bound reaches the last millisecond of the end day: the
                    // day's start plus 86,400,000 minus 1.
                    long fromDateTime = dateFormat.parse(fromDate).getTime();
                    long toDateTime = dateFormat.parse(toDate).getTime() + TimeUnit.DAYS.toMillis(1) - 1;

                    dateText = fromDate + " - " + toDate;
                    // Qualified because the local variable dateText hides the TextView field of
                    // the same name.
                    PieChartFragment.this.dateText.setText(dateText);

                    // The scan runs newest to oldest and skips entries after the end bound. Once
                    // an entry inside the range has been added, the first entry outside it ends
                    // the loop, because all older entries are taken to be earlier still.
                    boolean isAdd = false;
                    for (int i = allCalls.size() - 1; i >= 0; i--) {
                        CallLog2 entry = allCalls.get(i);
                        // get the time in millis from string datetime.
                        long entryDateTime = formatter.parse(entry.getCallDayTime()).getTime();
                        if (entryDateTime >= fromDateTime && entryDateTime <= toDateTime) {
                            isAdd = true;
                            filteredCalls.add(entry);
                        } else if (isAdd) {
                            break;
                        }
                    }

                    // Turns the newest-first collection back into oldest-first order.
                    Collections.reverse(filteredCalls);
                    // Reached only when every parse succeeds. On an exception the label may
                    // already show the new range while the chart keeps its previous data, and
                    // filteredCalls holds whatever was collected up to that point.
                    configureChart();

                } catch (Exception ignored) {
                }
                // Dismisses the dialog after both success and failure.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows a date picker opening on the given calendar's day and writes the chosen day into
     * textView using dateFormat; setMaxDate below keeps days after the present moment from being
     * picked.
     */
    public final void showDatePicker(final TextView textView, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // Note: zero based!
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes the result only while the picker view is still on screen.
                if (view.isShown()) {
                    try {
                        DecimalFormat nft = new DecimalFormat("00");
                        // Zero-pads the day and month and converts the zero-based month: day 5
                        // with monthOfYear 0 gives "05-01-" followed by the year. The result is
                        // parsed and then reformatted with dateFormat.
                        String date = nft.format(dayOfMonth) + "-" + nft.format((monthOfYear + 1)) + "-" + year;
                        Date eDay = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date);
                        String formattedDate = dateFormat.format(eDay);
                        textView.setText(formattedDate);
                    } catch (Exception ignored) {
                        System.out.println();
                    }
                }
            }
        }, year, month, day);
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Rebuilds every category list and duration sum from filteredCalls, then draws the chart and
     * fills the summary rows. The chart, card and no-data views are shown or hidden according to
     * whether filteredCalls is empty.
     */
    public final void updateSummary() {
        incomingCalls = new ArrayList<>();
        outgoingCalls = new ArrayList<>();
        missedCalls = new ArrayList<>();
        rejectedCalls = new ArrayList<>();
        blockedCalls = new ArrayList<>();
        notPickedCalls = new ArrayList<>();
        unknownCalls = new ArrayList<>();

        incomingDuration = 0;
        outgoingDuration = 0;
        unknownDuration = 0;

        // Each entry goes into at most one direction bucket. A direction matching none of the five
        // spellings is counted only in the "All" row and, by caller name, possibly in
        // unknownCalls.
        for (int i = 0; i < filteredCalls.size(); i++) {
            CallLog2 entry = filteredCalls.get(i);
            // The call type comes from getDir(), and the literal spellings below, including
            // "Incomming", must match the stored values exactly.
            String type = entry.getDir();

            // incoming
            if (type != null && type.equals("Incomming")) {
                incomingCalls.add(entry);
                // Incoming durations count whenever they are non-empty. Long.parseLong throws
                // NumberFormatException on any other non-numeric text, and nothing here catches
                // it.
                if (!entry.getCallDurationSeconds().equals("")) {
                    long time = Long.parseLong(entry.getCallDurationSeconds());
                    incomingDuration += time;
                }
            }
            // outgoing
            else if (type != null && type.equals("Outgoing")) {
                outgoingCalls.add(entry);
                // An outgoing call with an empty or "0" duration stays in outgoingCalls but is
                // also counted as not picked. Example: outgoing durations "30", "0" and "" give
                // outgoingCalls 3, notPickedCalls 2 and outgoingDuration 30.
                if (!entry.getCallDurationSeconds().equals("") && !entry.getCallDurationSeconds().equals("0")) {
                    long time = Long.parseLong(entry.getCallDurationSeconds());
                    outgoingDuration += time;
                } else {
                    notPickedCalls.add(entry);
                }
            }
            // missed
            else if (type != null && type.equals("Missed")) {
                missedCalls.add(entry);
            }
            // rejected
            else if (type != null && type.equals("Rejected")) {
                rejectedCalls.add(entry);
            }
            // blocked
            else if (type != null && type.equals("Blocked")) {
                blockedCalls.add(entry);
            }
            // unknown caller
            String name = entry.getCallerName();
            // Checked for every entry whatever its direction; a null or empty name, or "unknown"
            // in any letter case, counts.
            if (name == null || name.equals("") || name.toLowerCase().equals("unknown")) {
                unknownCalls.add(entry);
                if (!entry.getCallDurationSeconds().equals("")) {
                    long time = Long.parseLong(entry.getCallDurationSeconds());
                    unknownDuration += time;
                }
            }
        }
        // Five slices, one for each color slot of piechartcolors that drawPieChart uses.
        int size = 5;
        if (filteredCalls.size() == 0) {
            // With no calls every count is zero, so the chart gets an empty data set before it is
            // hidden.
            drawPieChart(size, 0, 0, 0, 0, 0);
            cardView.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            drawPieChart(size, incomingCalls.size(), outgoingCalls.size(), missedCalls.size(), rejectedCalls.size(),
                    notPickedCalls.size());
            noDataLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.VISIBLE);
        }

        // Six rows in a fixed order. The first five rows take colors 0 to 4 from the same array
        // the chart uses, so each row's swatch matches its slice. The adapter bolds the last row,
        // "All", because it comes last.
        List<JSONObject> list = new ArrayList<>();
        String[] arr = requireContext().getResources().getStringArray(R.array.piechartcolors);
        try {
            JSONObject json = new JSONObject();
            json.put("name", "Incoming");
            json.put("size", incomingCalls.size());
            json.put("duration", incomingDuration);
            json.put("colorCode", Color.parseColor(arr[0]));
            list.add(json);

            JSONObject json1 = new JSONObject();
            json1.put("name", "Outgoing");
            json1.put("size", outgoingCalls.size());
            json1.put("duration", outgoingDuration);
            json1.put("colorCode", Color.parseColor(arr[1]));
            list.add(json1);

            JSONObject json2 = new JSONObject();
            json2.put("name", "Missed");
            json2.put("size", missedCalls.size());
            // Missed, rejected and not-picked rows carry the string "0", which the adapter shows
            // as "-".
            json2.put("duration", "0");
            json2.put("colorCode", Color.parseColor(arr[2]));
            list.add(json2);

            JSONObject json3 = new JSONObject();
            json3.put("name", "Rejected");
            json3.put("size", rejectedCalls.size());
            json3.put("duration", "0");
            json3.put("colorCode", Color.parseColor(arr[3]));
            list.add(json3);

            JSONObject json4 = new JSONObject();
            json4.put("name", "Not Picked Outgoing");
            json4.put("size", notPickedCalls.size());
            json4.put("duration", "0");
            json4.put("colorCode", Color.parseColor(arr[4]));
            list.add(json4);

            JSONObject json5 = new JSONObject();
            json5.put("name", "All");
            json5.put("size", filteredCalls.size());
            // The total row sums only incoming and outgoing durations.
            json5.put("duration", incomingDuration + outgoingDuration);
            // Color value 0 is fully transparent ARGB, so the "All" row shows no swatch.
            json5.put("colorCode", 0);
            list.add(json5);
        } catch (Exception e) {
        }

        // Replaces the adapter's rows even if a JSON step failed; the list then holds only the
        // rows added before the failure.
        summaryAdapter.setItems(list);
    }

    /**
     * Builds one slice for each non-zero count; indexes 0 to 4 map to incoming, outgoing, missed,
     * rejected and not picked. A color is added only together with its slice, so the two lists
     * stay aligned. Example: counts 3, 0, 2, 0, 0 give two slices, colored with array entries 0
     * and 2.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void drawPieChart(int size, int incoming, int outgoing, int missed, int rejected, int notPick) {
        ArrayList<PieEntry> listEntries = new ArrayList<>();
        final String[] arr = requireContext().getResources().getStringArray(R.array.piechartcolors);

        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                if (incoming != 0) {
                    listEntries.add(new PieEntry(incoming, getResources().getDrawable(R.mipmap.incomming)));
                    colors.add(Color.parseColor(arr[i]));
                }
            } else if (i == 1) {
                if (outgoing != 0) {
                    listEntries.add(new PieEntry(outgoing, getResources().getDrawable(R.mipmap.outgoing)));
                    colors.add(Color.parseColor(arr[i]));
                }
            }

            else if (i == 2) {
                if (missed != 0) {
                    listEntries.add(new PieEntry(missed, getResources().getDrawable(R.mipmap.missed)));
                    colors.add(Color.parseColor(arr[i]));
                }

            } else if (i == 3) {
                if (rejected != 0) {
                    listEntries.add(new PieEntry(rejected, getResources().getDrawable(R.mipmap.call_menu_rejected)));
                    colors.add(Color.parseColor(arr[i]));
                }

            } else if (i == 4) {
                if (notPick != 0) {
                    listEntries.add(new PieEntry(notPick, getResources().getDrawable(R.mipmap.menu_notpicked)));
                    colors.add(Color.parseColor(arr[i]));
                }
            }

        }

        PieDataSet dataSet = new PieDataSet(listEntries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0.1f);
        dataSet.setSelectionShift(7f);
        dataSet.setIconsOffset(new MPPointF(0.f, 40.f));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData data = new PieData(dataSet);
        // Percent values are enabled in configureChart, so each slice shows its share of the slice
        // total: counts 3 and 2 appear as 60 and 40 percent. Not-picked calls are also part of the
        // outgoing count, so they add to that total a second time.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Runs after configureChart has enabled rotation, so rotation ends up disabled.
        pieChart.setRotationEnabled(false);

        pieChart.animateY(1400, Easings.EASE_IN_OUT_QUAD);
        // Clears any slice highlighted under the previous data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Reads the spinner choice, builds the range bounds and the range label, fills filteredCalls
     * from allCalls and redraws through configureChart; the custom choice only opens the dialog.
     * Any exception silently abandons the branch, and the finally block sets visibility from
     * whatever filteredCalls holds at that point.
     */
    public final void applyDateFilter() {

        try {
            String dateText = "";
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
            String selectedDate = dateSpinner.getSelectedItem().toString();
            if (selectedDate.equals(getString(R.string.all))) {
                filteredCalls = new ArrayList<>();
                // The label starts at allCalls' first entry. An empty allCalls throws here and
                // leaves filteredCalls empty, so the finally block shows the no-data layout.
                Date date = formatter.parse(allCalls.get(0).getCallDayTime());
                String inputDateStr = dateFormat.format(date);

                Date date1 = new Date();
                String currentDate = dateFormat.format(date1);

                dateText = inputDateStr + " - " + currentDate;
                this.dateText.setText(dateText);
                filteredCalls.addAll(allCalls);
                configureChart();

            } else if (selectedDate.equals(getString(R.string.today))) {
                filteredCalls = new ArrayList<>();

                // Stops at the first entry not dated today, even if that is the newest entry, so a
                // log with no calls today gives an empty list. The label is set inside the loop,
                // so it stays unchanged when allCalls is empty.
                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    Date date = formatter.parse(entry.getCallDayTime());
                    String inputDateStr = dateFormat.format(date);

                    Date date1 = new Date();
                    String currentDate = dateFormat.format(date1);

                    dateText = currentDate;
                    this.dateText.setText(dateText);
                    if (inputDateStr.equals(currentDate)) {
                        filteredCalls.add(entry);
                    } else {
                        break;
                    }
                }
                configureChart();

            } else if (selectedDate.equals(getString(R.string.yesterday_only))) {
                filteredCalls = new ArrayList<>();
                boolean isAdd = false;
                // Unlike the today branch, entries newer than yesterday are skipped until the
                // first match, and the first mismatch after that ends the scan.
                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    Date date = formatter.parse(entry.getCallDayTime());
                    String inputDateStr = dateFormat.format(date);

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -1);
                    Date date1 = calendar.getTime();
                    String currentDate = dateFormat.format(date1);

                    dateText = currentDate;
                    this.dateText.setText(dateText);
                    if (inputDateStr.equals(currentDate)) {
                        isAdd = true;
                        filteredCalls.add(entry);
                    } else {
                        if (isAdd)
                            break;
                    }
                }
                configureChart();
            } else if (selectedDate.equals(getString(R.string.current_week))) {
                filteredCalls = new ArrayList<>();

                Calendar calendar = Calendar.getInstance();
                Date date1 = calendar.getTime();
                String eDate = dateFormat.format(date1);
                long eDateMilis = calendar.getTimeInMillis();

                // Weeks start on Monday here, so setting DAY_OF_WEEK to Monday moves to the Monday
                // of the current week; the format and parse round trip then turns it into that
                // day's start.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                Date date = calendar.getTime();
                String sDate = dateFormat.format(date);
                long sDateMilis = dateFormat.parse(sDate).getTime();
                dateText = sDate + " - " + eDate;
                this.dateText.setText(dateText);

                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    long dateTime = formatter.parse(entry.getCallDayTime()).getTime();
                    // Only a start bound is applied; entries are taken until the first one earlier
                    // than Monday.
                    if (dateTime >= sDateMilis) {
                        filteredCalls.add(entry);
                    } else {
                        break;
                    }
                }
                configureChart();
            } else if (selectedDate.equals(getString(R.string.prev_week_mon_sun))) {
                filteredCalls = new ArrayList<>();
                boolean isAdd = false;
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Moves back to this week's Monday, then seven days earlier; adding six days below
                // gives that week's Sunday, whose end is the end bound.
                calendar.add(Calendar.DATE, -7); // Monday of the previous week
                Date date = calendar.getTime();
                String sDate = dateFormat.format(date);
                long sDateMilis = dateFormat.parse(sDate).getTime();
                calendar.add(Calendar.DATE, 6); // Sunday of the previous week
                Date date1 = calendar.getTime();
                String eDate = dateFormat.format(date1);
                // The end bound is the last millisecond of the previous week's Sunday.
                long eDateMilis = dateFormat.parse(eDate).getTime() + TimeUnit.DAYS.toMillis(1) - 1;
                dateText = sDate + " - " + eDate;
                this.dateText.setText(dateText);

                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    long dateTime = formatter.parse(entry.getCallDayTime()).getTime();
                    // Entries from the current week are skipped until the first match; after that,
                    // the first entry outside the week ends the scan.
                    if (dateTime >= sDateMilis && dateTime <= eDateMilis) {
                        isAdd = true;
                        filteredCalls.add(entry);
                    } else {
                        if (isAdd) {
                            break;
                        }
                    }
                }
                configureChart();

            } else if (selectedDate.equals(getString(R.string.current_month))) {
                filteredCalls = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();

                Date date1 = calendar.getTime();
                String eDate = dateFormat.format(date1);
                long eDateMilis = calendar.getTimeInMillis();

                // Day 1 of the current month; the round trip below makes the bound that day's
                // start.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Date date = calendar.getTime();
                String sDate = dateFormat.format(date);
                long sDateMilis = dateFormat.parse(sDate).getTime();

                dateText = sDate + " - " + eDate;
                this.dateText.setText(dateText);

                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    long dateTime = formatter.parse(entry.getCallDayTime()).getTime();
                    // Entries are taken until the first one earlier than the first of the month.
                    if (dateTime >= sDateMilis) {
                        filteredCalls.add(entry);
                    } else {
                        break;
                    }
                }
                configureChart();

            } else if (selectedDate.equals(getString(R.string.prev_month))) {
                filteredCalls = new ArrayList<>();
                boolean isAdd = false;
                Calendar calendar = Calendar.getInstance();
                // Day 1 of the previous month, by the same clamping steps used in
                // showCustomDateDialog.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                Date date = calendar.getTime();
                String sDate = dateFormat.format(date);
                long sDateMilis = dateFormat.parse(sDate).getTime();

                // Sets the day to the last day of the previous month, for example 29 for February
                // in a leap year; the end bound is the end of that day.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date date1 = calendar.getTime();
                String eDate = dateFormat.format(date1);
                long eDateMilis = dateFormat.parse(eDate).getTime() + TimeUnit.DAYS.toMillis(1) - 1;
                dateText = sDate + " - " + eDate;
                this.dateText.setText(dateText);

                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    long dateTime = formatter.parse(entry.getCallDayTime()).getTime();
                    if (dateTime >= sDateMilis && dateTime <= eDateMilis) {
                        isAdd = true;
                        filteredCalls.add(entry);
                    } else {
                        if (isAdd) {
                            break;
                        }
                    }
                }
                configureChart();

            } else if (selectedDate.equals(getString(R.string.current_year))) {
                filteredCalls = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();

                Date date1 = calendar.getTime();
                String eDate = dateFormat.format(date1);
                long eDateMilis = calendar.getTimeInMillis();

                // DAY_OF_YEAR 1 is the first day of the current year.
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                Date date = calendar.getTime();
                String sDate = dateFormat.format(date);
                long sDateMilis = dateFormat.parse(sDate).getTime();

                dateText = sDate + " - " + eDate;
                this.dateText.setText(dateText);

                for (int i = allCalls.size() - 1; i >= 0; i--) {
                    CallLog2 entry = allCalls.get(i);
                    long dateTime = formatter.parse(entry.getCallDayTime()).getTime();
                    // Every entry is checked here; there is no early stop.
                    if (dateTime >= sDateMilis) {
                        filteredCalls.add(entry);
                    }
                }
                configureChart();
            } else if (selectedDate.equals(getString(R.string.custom_date))) {
                // filteredCalls keeps the previous range until OK is pressed, so the finally block
                // below reflects the old result.
                showCustomDateDialog();
            }

        } catch (Exception ignored) {
        } finally {
            // Only toggles visibility; chart data comes from configureChart.
            if (filteredCalls.size() == 0) {
                cardView.setVisibility(View.GONE);
                pieChart.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the spinner with nine range choices. applyDateFilter compares the selected text with
     * these same string resources, so both lists must stay in step.
     */
    public final void setupDateSpinner() {
        try {

            List<String> spinnerArray = new ArrayList<>();
            spinnerArray.add(getString(R.string.all));
            spinnerArray.add(getString(R.string.today));
            spinnerArray.add(getString(R.string.yesterday_only));
            spinnerArray.add(getString(R.string.current_week));
            spinnerArray.add(getString(R.string.prev_week_mon_sun));
            spinnerArray.add(getString(R.string.current_month));
            spinnerArray.add(getString(R.string.prev_month));
            spinnerArray.add(getString(R.string.current_year));
            spinnerArray.add(getString(R.string.custom_date));

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireContext(),
                    R.layout.spinner_dropdown3, spinnerArray);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropview_text);

            dateSpinner.setAdapter(dataAdapter);

            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Clears any highlighted slice on every selection, including the first one.
                    if (pieChart != null) {
                        pieChart.highlightValue(null);
                    }
                    // The first callback is skipped because onCreateView has already applied the
                    // initial filter.
                    if (!firstSpinnerSelection)
                        applyDateFilter();
                    else
                        firstSpinnerSelection = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the chart styling and then calls updateSummary, which draws and animates the data.
     * Later calls in this method override earlier ones, so the chart ends with no hole, white
     * entry labels at size 12, rotation angle 0 and the legend hidden.
     */
    public final void configureChart() {

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.getLegend().setEnabled(false);
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        pieChart.setEntryLabelTextSize(10.0f);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setRotationAngle(0);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12.0f);
        pieChart.getLegend().setEnabled(false);
        updateSummary();

    }

    /**
     * Shows the rows built by updateSummary; each row is a JSONObject with name, size, duration
     * and colorCode.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemViewHolder> {

        public ArrayList<JSONObject> items;

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView hoursView;
            public TextView categoryView, callsView, colorView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                hoursView = itemView.findViewById(R.id.tvHours);
                categoryView = itemView.findViewById(R.id.tvCategory);
                callsView = itemView.findViewById(R.id.tvTotalCalls);
                colorView = itemView.findViewById(R.id.tvColor);
            }

        }

        /**
         * Keeps the given list itself, which setItems later clears and refills in place.
         */
        public SummaryAdapter(Context context, ArrayList<JSONObject> items) {
            this.items = items;
        }

        @Override
        public SummaryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_items_adapter, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SummaryAdapter.ItemViewHolder holder, int position) {
            JSONObject item = items.get(position);
            // The last row is the total and is bold. The else branch restores normal weight
            // because a recycled holder may have been bold.
            if (items.size() == (position + 1)) {
                holder.categoryView.setTypeface(null, Typeface.BOLD);
                holder.callsView.setTypeface(null, Typeface.BOLD);
                holder.hoursView.setTypeface(null, Typeface.BOLD);
            } else {
                holder.categoryView.setTypeface(null, Typeface.NORMAL);
                holder.callsView.setTypeface(null, Typeface.NORMAL);
                holder.hoursView.setTypeface(null, Typeface.NORMAL);
            }
            holder.categoryView.setText(item.optString("name"));
            holder.callsView.setText((item.optString("size") + " " + getString(R.string.calls)));

            // optString returns numbers as text, and Long.parseLong reads them back; zero or the
            // "0" string shows "-", and a positive value goes to CallLogUtils.formatDuration.
            long duration = Long.parseLong(item.optString("duration"));
            if (duration > 0)
                holder.hoursView.setText(CallLogUtils.formatDuration(duration));
            else
                holder.hoursView.setText("-");

            // Uses the packed ARGB int directly as the swatch background.
            holder.colorView.setBackgroundColor(item.optInt("colorCode"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given rows into the adapter's own list and redraws every row.
         */
        public void setItems(List<JSONObject> jsonArray) {
            items.clear();
            items.addAll(jsonArray);
            notifyDataSetChanged();
        }

    }

}
