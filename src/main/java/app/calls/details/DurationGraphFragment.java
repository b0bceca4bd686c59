/*
 * Shows a pie chart of incoming versus outgoing call counts and a three-row summary list
 * (incoming, outgoing, all) with call counts and summed durations, for a date range chosen from a
 * spinner or a custom dialog. onCreateView builds the view once, copies the call entries from the
 * parent CallDetailsFragment into allEntries, fills the spinner and runs applyDateFilter. Each
 * filter scans allEntries from the last index backwards, collects matches into filteredEntries,
 * reverses them and calls drawPieChart. drawPieChart styles the chart and hands off to
 * computeTotals. computeTotals reads the shared filteredEntries field, splits it by direction, and
 * feeds counts to setChartData and summary rows to CallSummaryAdapter.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.utils.NDSpinner;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;
import app.ui.view.base.animation.Easings;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;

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

public class DurationGraphFragment extends Fragment {
    public PieChart pieChart;



    public CallSummaryAdapter summaryAdapter;
    public NDSpinner dateSpinner;

    /**
     * Call entries copied from the parent once. The filters treat index 0 as the oldest entry and
     * the last index as the newest, and most of them stop scanning at the first entry older than
     * their range, so the list has to stay in time order.
     */
    public List<CallLog2> allEntries;
    /**
     * Result of the most recent filter, replaced by a new list on each run; computeTotals totals
     * this field.
     */
    public List<CallLog2> filteredEntries;

    /**
     * Rebuilt by computeTotals on every run; their sizes become the pie slice values and the Calls
     * column of the summary.
     */
    public List<CallLog2> incomingEntries;
    public List<CallLog2> outgoingEntries;
    /**
     * Sums of the parsed getCallDurationSeconds values for each direction, reset to zero at the
     * start of computeTotals.
     */
    public long incomingDuration=0;
    public long outgoingDuration =0;

    /**
     * Set only when the host context is a DashBoardActivity. showCustomDateDialog reads this
     * field's window, so the custom-range path needs that host.
     */
    public DashBoardActivity activity;



    public TextView dateRangeView;

    /**
     * Day-level formatter built from R.string.dd_mmm_yyyy. It is used for range labels, for
     * parsing range boundaries back to midnight, and for the custom dialog's date fields.
     */
    public SimpleDateFormat df;
    /**
     * Cached view. onCreateView builds and wires it only while this is null, so returning to the
     * fragment reuses the same view, lists and last filter result.
     */
    public View rootView;
    /**
     * Shown instead of the chart when the filter matches no entries at all.
     */
    public LinearLayout noDataLayout;

    public DurationGraphFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity){
            this.activity=(DashBoardActivity) context;
        }
    }



    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_duration_graph, container, false);

            df=new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);

            allEntries=new ArrayList<>();
            filteredEntries=new ArrayList<>();
            incomingEntries=new ArrayList<>();
            outgoingEntries=new ArrayList<>();

            noDataLayout=rootView.findViewById(R.id.llNoData);
            dateRangeView = rootView.findViewById(R.id.tvDate);
            dateSpinner = rootView.findViewById(R.id.spDate);
            pieChart = rootView.findViewById(R.id.chart1);
            LineChart lineChart = rootView.findViewById(R.id.lineChart);
            RecyclerView list_item = rootView.findViewById(R.id.list_item);
            list_item.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));

            // The adapter starts with an empty list that it keeps as its own; computeTotals later
            // fills it through setItems.
            this.summaryAdapter = new CallSummaryAdapter(requireActivity(),new ArrayList<>());
            list_item.setAdapter(this.summaryAdapter);


            // The parent must be a CallDetailsFragment or the cast throws; with no parent
            // fragment, allEntries stays empty. Entries are copied only on the first inflate, so
            // later changes in the parent are not seen here.
            CallDetailsFragment fragment = (CallDetailsFragment) getParentFragment();
            if (fragment != null) {
                allEntries.addAll(fragment.getCallEntries());
            }

            // setupDateSpinner has to run before applyDateFilter, because the filter reads the
            // spinner's selected item and a spinner without an adapter has none.
            setupDateSpinner();
            applyDateFilter();
        }
        return rootView;
    }

    /**
     * Opens a dialog with start and end day fields, defaulting to the first day of the previous
     * month through today. On OK it filters allEntries to that inclusive range and redraws the
     * chart and summary.
     */
    public void showCustomDateDialog() {

        if (activity.getWindow() != null) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogview = inflater.inflate(R.layout.dailog_date, null);
            dialogBuilder.setView(dialogview);

            final AlertDialog dialog = dialogBuilder.create();

            if (dialog != null && dialog.isShowing()) {
                return;
            }

            LinearLayout linerMain = dialogview.findViewById(R.id.linerMain);
            final TextView tvStartDate = dialogview.findViewById(R.id.tvStartDate);
            final TextView tvEndDate = dialogview.findViewById(R.id.tvEndDate);
            TextView cancelButton = dialogview.findViewById(R.id.textView31);
            TextView okButton = dialogview.findViewById(R.id.textView36);

            // cal is shared with the start field's picker, so that picker opens on the default
            // start day. On the 15th of a month, for example, the default start is the 1st of the
            // month before.
            Calendar cal=Calendar.getInstance();
            String endDate=df.format(cal.getTime());
            cal.add(Calendar.MONTH,-1);
            cal.set(Calendar.DATE, 1);
            String startDate=df.format(cal.getTime());

            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);

            tvStartDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDatePicker(tvStartDate,cal);
                }
            });

            tvEndDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The end field's picker opens on today instead of the default start day.
                    Calendar cal=Calendar.getInstance();
                    showDatePicker(tvEndDate,cal);
                }
            });

            if(dialog!=null){
                // A transparent window background lets the layout's own drawable backgrounds form
                // the visible dialog shape.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }


            RelativeLayout relativeLayout = dialogview.findViewById(R.id.relativeLayout);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                linerMain.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.dialog_background_inset));
                relativeLayout.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.dialog_header_background2));
                // The header background is cast to GradientDrawable, so dialog_header_background2
                // has to be a shape drawable for this cast to succeed.
                GradientDrawable drawable = (GradientDrawable)relativeLayout.getBackground();
                drawable.setColor(ContextCompat.getColor(requireActivity(),R.color.transparent));
            }else {
                relativeLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.transparent));
            }


            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {

                        // format2 has to match the text that getCallDayTime() returns, since every
                        // scanned entry is parsed with it.
                        SimpleDateFormat format2=new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH);

                        filteredEntries=new ArrayList<>();

                        String startDate = tvStartDate.getText().toString();
                        String endDate = tvEndDate.getText().toString();

                        Date startMl = df.parse(startDate);
                        long startTs = startMl.getTime();

                        Date endMl = df.parse(endDate);
                        // The end is made inclusive: the end day's midnight plus one day minus one
                        // millisecond gives 23:59:59.999 of that day. If the start is after the
                        // end, no entry can match and computeTotals switches to the no-data
                        // layout.
                        long endTs = endMl.getTime() + TimeUnit.DAYS.toMillis(1) - 1;

                        dateRangeView.setText(startDate+ " - "+endDate);

                        // Scanning from newest to oldest, entries newer than the range are skipped
                        // until the first match sets fetchMode; the first non-matching entry after
                        // that ends the scan, because every older entry falls before the start.
                        boolean fetchMode = false;
                        for (int i = allEntries.size() - 1; i >= 0; i--) {
                            CallLog2 item = allEntries.get(i);
                            Date interMl = format2.parse(item.getCallDayTime());
                            long interTs = interMl.getTime();

                            if (interTs >= startTs && interTs <= endTs){
                                filteredEntries.add(item);
                                fetchMode = true;
                            }else if(fetchMode) {
                                break;
                            }
                        }
                        // Reversal returns the matches to oldest-first order.
                        Collections.reverse(filteredEntries);

                        drawPieChart(filteredEntries);
                    }catch (Exception ignored){}
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens a DatePickerDialog on the day held in c, capped at the current moment, and writes the
     * chosen day into tv_date in the df pattern.
     */
    public final void showDatePicker(final TextView tv_date, Calendar c) {
        int mYear = c.get(Calendar.YEAR);
        int mMonth= c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The isShown guard keeps the callback from writing a date when the picker view is
                // not on screen.
                if (view.isShown()){
                    try {
                        DecimalFormat df = new DecimalFormat("00");
                        // Builds a two-digit day, a two-digit month and the year joined by
                        // hyphens. monthOfYear is zero-based, so day 5 with month index 2 gives
                        // "05-03-" followed by the year. The dd_mm_yyyy pattern has to parse that
                        // layout.
                        String inputDate=df.format(dayOfMonth)+"-"+
                                df.format(monthOfYear+1)+"-"+year;
                        SimpleDateFormat sdf=new SimpleDateFormat(getString(R.string.dd_mm_yyyy), Locale.ENGLISH);
                        Date d3 = null;
                        d3 = sdf.parse(inputDate);
                        // The fragment's df is named explicitly because the local DecimalFormat df
                        // shadows it.
                        inputDate=DurationGraphFragment.this.df.format(d3);
                        tv_date.setText(inputDate);
                    }catch (Exception ex){
                        System.out.println();
                    }
                }
            }
        }, mYear, mMonth,mDay);
        datePickerDialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Styles the pie chart, then calls computeTotals, which reads the filteredEntries field, so
     * callers set that field before calling this. With percent values on, each slice shows its
     * share of incoming plus outgoing calls.
     */
    public final void drawPieChart(List<CallLog2> entries) {
        this.pieChart.setUsePercentValues(true);
        this.pieChart.getDescription().setEnabled(false);
        this.pieChart.setExtraOffsets(5.0f, 10.0f, 5.0f, 5.0f);
        this.pieChart.setDragDecelerationFrictionCoef(0.95f);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setHoleColor(Color.WHITE);
        this.pieChart.setTransparentCircleColor(Color.WHITE);
        this.pieChart.setTransparentCircleAlpha(110);
        this.pieChart.setRotationEnabled(true);
        this.pieChart.setHighlightPerTapEnabled(true);
        this.pieChart.getLegend().setEnabled(false);
        this.pieChart.setEntryLabelColor(Color.TRANSPARENT);
        this.pieChart.setEntryLabelTextSize(10.0f);
        // These later calls override the hole, label colour and label size set above; the final
        // state is no hole with white 12-point labels.
        this.pieChart.setDrawHoleEnabled(false);
        this.pieChart.setRotationAngle(0.0f);
        this.pieChart.setEntryLabelColor(Color.WHITE);
        this.pieChart.setEntryLabelTextSize(12.0f);
        this.pieChart.getLegend().setEnabled(false);
        computeTotals();
    }

    /**
     * Only the directions "Incomming" and "Outgoing" are counted; an entry with any other or a
     * null getDir() adds to no slice and no summary row.
     */
    public final void computeTotals(){
        incomingEntries=new ArrayList<>();
        outgoingEntries=new ArrayList<>();

        incomingDuration=0;
        outgoingDuration =0;

        for (int idx=0;idx<filteredEntries.size();idx++){
            CallLog2 item=filteredEntries.get(idx);
            String TYPE = item.getDir();

            if (TYPE != null &&TYPE.equals("Incomming")){
                incomingEntries.add(item);
                if(!item.getCallDurationSeconds().equals("")){
                    // getCallDurationSeconds() is read as a duration and parsed as a long. An empty string is
                    // skipped, but any other non-numeric text throws NumberFormatException out of
                    // this method.
                    long rawTS = Long.parseLong(item.getCallDurationSeconds());
                    incomingDuration+=rawTS;
                }
            }else if (TYPE != null && TYPE.equals("Outgoing")) {
                outgoingEntries.add(item);
                // Outgoing also skips the text "0", which would add nothing to the sum anyway.
                if (!item.getCallDurationSeconds().equals("") && !item.getCallDurationSeconds().equals("0")) {
                    long rawTS= Long.parseLong(item.getCallDurationSeconds());
                    outgoingDuration+=rawTS;
                }
            }
        }

        // With no entries the chart gets an empty data set and is hidden behind noDataLayout.
        // setChartData also drops zero counts, so a range holding only other directions shows an
        // empty chart rather than the no-data layout.
        if (this.filteredEntries.size() == 0) {
            setChartData(2, 0, 0);
            this.pieChart.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            setChartData(2, this.incomingEntries.size(), this.outgoingEntries.size());
            noDataLayout.setVisibility(View.GONE);
            this.pieChart.setVisibility(View.VISIBLE);
        }
        List<JSONObject> items=new ArrayList<>();
        // The first two colours of piechartcolors2 go to Incoming and Outgoing, matching the slice
        // colours chosen in setChartData.
        String [] colors= requireActivity().getResources().getStringArray(R.array.piechartcolors2);

        try {
            JSONObject item1 = new JSONObject();
            item1.put("name", "Incoming");
            item1.put("size", this.incomingEntries.size());
            item1.put("duration", this.incomingDuration);
            item1.put("colorCode", Color.parseColor(colors[0]));
            items.add(item1);

            JSONObject item2 = new JSONObject();
            item2.put("name", "Outgoing");
            item2.put("size", this.outgoingEntries.size());
            item2.put("duration", this.outgoingDuration);
            item2.put("colorCode",Color.parseColor(colors[1]));
            items.add(item2);

            // The totals row sums both directions. Its colorCode 0 is a fully transparent ARGB
            // value, so its swatch shows no colour. It has to stay last, since the adapter styles
            // the last row as the totals row.
            JSONObject item3 = new JSONObject();
            item3.put("name", "All");
            item3.put("size", this.incomingEntries.size()+this.outgoingEntries.size());
            item3.put("duration", this.incomingDuration+this.outgoingDuration);
            item3.put("colorCode",0);
            items.add(item3);

        }catch (Exception ignored){
        }
        // setItems copies these rows into the adapter's own list and refreshes every row.
        summaryAdapter.setItems(items);
    }

    /**
     * Builds the slice list: index 0 is incoming and index 1 outgoing, each added only when its
     * count is non-zero. Its colour is pushed in the same step, which keeps colours aligned with
     * slices. For example, 3 incoming and 0 outgoing calls give one slice in colour 0 shown as
     * 100%. A count above 2 adds nothing more.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setChartData(int count, int incCalls, int outCalls) {
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        String[] colorsArr;
        colorsArr = requireActivity().getResources().getStringArray(R.array.piechartcolors2);

        ArrayList<Integer> colors=new ArrayList<>();

        for (int i = 0; i < count ; i++) {
            if (i==0){
                if (incCalls!=0){
                    yVals1.add(new PieEntry(incCalls, getResources().getDrawable(R.mipmap.incomming)));
                    colors.add( Color.parseColor(colorsArr[i]));
                }
            }else if (i==1){
                if (outCalls!=0){
                    yVals1.add(new PieEntry(outCalls, getResources().getDrawable(R.mipmap.outgoing)));
                    colors.add( Color.parseColor(colorsArr[i]));
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        // Icons are attached to the entries but not drawn.
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0.1f);
        dataSet.setSelectionShift(7.0f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);

        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to the percentages the chart computes; with 3
        // incoming and 1 outgoing calls the slices read 75 and 25 percent.
        data.setValueFormatter(new PercentFormatter());

        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);

        this.pieChart.setData(data);
        // This switches off the rotation enabled earlier in drawPieChart, so the chart ends up
        // fixed.
        this.pieChart.setRotationEnabled(false);

        // Each redraw replays a 1.4 second Y animation and clears any highlighted slice.
        this.pieChart.animateY(1400, Easings.EASE_IN_OUT_QUAD);
        this.pieChart.highlightValues(null);
        this.pieChart.invalidate();
    }


    /**
     * Maps the spinner's selected label to a date range, fills filteredEntries from allEntries and
     * redraws; the custom label opens the dialog instead. The backward scans rely on allEntries
     * being oldest-first, and most of them stop at the first entry that falls before the range.
     */
    public final void applyDateFilter() {
        try {
            // Entry dates come from getCallDayTime() in this pattern. One entry that fails to parse
            // aborts the whole filter silently.
            SimpleDateFormat format2=new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH);
            String filter = dateSpinner.getSelectedItem().toString();

            // The label runs from entry 0's day to today. Here filteredEntries ends up
            // newest-first, the reverse of allEntries, unlike the other ranges. With an empty
            // allEntries, get(0) throws, the catch swallows it, and nothing is redrawn.
            if (filter.equals(getString(R.string.all))) {
                filteredEntries=new ArrayList<>();
                CallLog2 item=allEntries.get(0);
                Date interMl = format2.parse(item.getCallDayTime());
                String date1 = df.format(interMl);
                interMl = new Date();
                String date2 = df.format(interMl);
                dateRangeView.setText(date1+ " - "+date2);
                filteredEntries.addAll(allEntries);
                Collections.reverse(filteredEntries);
                this.drawPieChart(allEntries);
            }
            else if (filter.equals(getString(R.string.today))) {
                filteredEntries=new ArrayList<>();
                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    String date1 = df.format(interMl);
                    interMl = new Date();
                    String date2 = df.format(interMl);
                    dateRangeView.setText(date2);
                    if (date1.equals(date2)){
                        filteredEntries.add(item);
                    }else {
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }
            else if (filter.equals(getString(R.string.yesterday_only))) {
                filteredEntries=new ArrayList<>();
                boolean addyesterday=false;
                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    String date1 = df.format(interMl);
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DATE, -1);
                    interMl= yesterday.getTime();
                    String date2 = df.format(interMl);
                    dateRangeView.setText(date2);
                    if (date1.equals(date2)){
                        filteredEntries.add(item);
                        addyesterday =true;
                    }else if (addyesterday){
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }

            else if (filter.equals(getString(R.string.current_week))) {
                filteredEntries=new ArrayList<>();

                Calendar now = Calendar.getInstance();
                String date1 = df.format(now.getTime());
                // startTs ends up on this week's Monday. Entries at or after it are kept, and the
                // first older one ends the scan.
                now.setFirstDayOfWeek(Calendar.MONDAY);
                now.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                String date = df.format(now.getTime());
                String date2=date+ " - "+date1;
                // Parsing the formatted Monday drops its time of day, so startTs is Monday at
                // midnight and a call at 00:00 on Monday is kept.
                long startTs=df.parse(date).getTime();
                dateRangeView.setText(date2);

                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    long interTs = interMl.getTime();

                    if (interTs >= startTs){
                        filteredEntries.add(item);
                    }else {
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }

            else if (filter.equals(getString(R.string.prev_week_mon_sun))) {
                filteredEntries=new ArrayList<>();

                Calendar now = Calendar.getInstance();
                now.setFirstDayOfWeek(Calendar.MONDAY);
                now.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                // The range runs from last week's Monday at midnight, found by going back 7 days
                // from this week's Monday, to the Sunday 6 days later. endTs then adds one day
                // minus one millisecond to that Sunday's midnight.
                now.add(Calendar.DATE, -7);
                String date1 = df.format(now.getTime());
                long startTs=df.parse(date1).getTime();
                now.add(Calendar.DATE, 6);
                String date = df.format(now.getTime());
                String date2=date1+ " - "+date;
                long endTs=df.parse(date).getTime() + TimeUnit.DAYS.toMillis(1) - 1;
                dateRangeView.setText(date2);

                // fetchMode skips this week's entries until the first match, then the first older
                // entry ends the scan.
                boolean fetchMode = false;
                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    long interTs = interMl.getTime();

                    if (interTs >= startTs && interTs <= endTs){
                        filteredEntries.add(item);
                        fetchMode = true;
                    }else if(fetchMode) {
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }

            else if (filter.equals(getString(R.string.current_month))) {
                filteredEntries=new ArrayList<>();

                Calendar now = Calendar.getInstance();
                String date1 = df.format(now.getTime());
                // The range starts on the 1st of this month at midnight; on the 20th, for example,
                // the label reads the 1st through the 20th and the scan stops at the first entry
                // before the 1st.
                now.set(Calendar.DATE, 1);
                String date = df.format(now.getTime());
                String date2=date+ " - "+date1;
                long startTs=df.parse(date).getTime();
                dateRangeView.setText(date2);

                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    long interTs = interMl.getTime();

                    if (interTs >= startTs){
                        filteredEntries.add(item);
                    }else {
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }

            else if (filter.equals(getString(R.string.prev_month))) {
                filteredEntries=new ArrayList<>();

                Calendar now = Calendar.getInstance();
                // From the 31st of March, for example, going back one month gives the last day of
                // February, and set(DATE, 1) then moves to February 1.
                now.add(Calendar.MONTH, -1);
                now.set(Calendar.DATE, 1);

                String date1 = df.format(now.getTime());
                long startTs=df.parse(date1).getTime();
                // getActualMaximum gives the real last day of that month, 28 or 29 for February,
                // and endTs stretches it to the last millisecond of that day.
                now.set(Calendar.DATE, now.getActualMaximum(Calendar.DATE));

                String date = df.format(now.getTime());
                String date2=date1+ " - "+date;
                long endTs=df.parse(date).getTime() + TimeUnit.DAYS.toMillis(1) - 1;
                dateRangeView.setText(date2);

                boolean fetchMode = false;
                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    long interTs = interMl.getTime();

                    if (interTs >= startTs && interTs <= endTs){
                        filteredEntries.add(item);
                        fetchMode = true;
                    }else if(fetchMode) {
                        break;
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }

            else if (filter.equals(getString(R.string.current_year))) {
                filteredEntries=new ArrayList<>();

                Calendar now = Calendar.getInstance();
                String date1 = df.format(now.getTime());
                // The range starts on January 1 at midnight. Unlike the other ranges, this loop
                // has no break, so the whole list is scanned.
                now.set(Calendar.DAY_OF_YEAR, 1);
                String date = df.format(now.getTime());
                String date2=date+ " - "+date1;
                long startTs=df.parse(date).getTime();
                dateRangeView.setText(date2);

                int idx=allEntries.size()-1;
                for (int i=idx;i>=0;i--) {
                    CallLog2 item = allEntries.get(i);

                    Date interMl = format2.parse(item.getCallDayTime());
                    long interTs = interMl.getTime();

                    if (interTs >= startTs){
                        filteredEntries.add(item);
                    }
                }
                Collections.reverse(filteredEntries);
                this.drawPieChart(filteredEntries);
            }


            else if (filter.equals(getString(R.string.custom_date))) {
                // The dialog does its own filtering and drawing when OK is pressed; nothing is
                // redrawn here.
                showCustomDateDialog();
            }

        }catch (Exception ignored){}

    }

    /**
     * The label order sets the spinner positions, with the "all" label at position 0.
     * applyDateFilter compares against these same strings, so a label added here needs a matching
     * branch there.
     */
    public final void setupDateSpinner() {
        try {
            List<String> categories = new ArrayList<>();
            categories.add(getString(R.string.all));
            categories.add(getString(R.string.today));
            categories.add(getString(R.string.yesterday_only));
            categories.add(getString(R.string.current_week));
            categories.add(getString(R.string.prev_week_mon_sun));
            categories.add(getString(R.string.current_month));
            categories.add(getString(R.string.prev_month));
            categories.add(getString(R.string.current_year));
            categories.add(getString(R.string.custom_date));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown3, categories);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropview_text);
            dateSpinner.setAdapter(dataAdapter);

            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Each selection clears any highlighted slice and reruns the filter. Picking the
                // custom option reruns it too, and that reopens the dialog.
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (pieChart != null) {
                        pieChart.highlightValue(null);
                    }
                    applyDateFilter();
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Renders the summary rows built by computeTotals, one per JSONObject with the keys name,
     * size, duration and colorCode. The constructor keeps the list it is given, and setItems later
     * clears and refills it, so changes to that list go straight into the adapter.
     */
    public class CallSummaryAdapter extends RecyclerView.Adapter<CallSummaryAdapter.ItemHolder> {
        public ArrayList<JSONObject> items;

        public CallSummaryAdapter(Context context, ArrayList<JSONObject> list) {
            this.items = list;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            JSONObject entry = items.get(position);
            // the last row holds the totals
            if (items.size()==position+1){
                holder.categoryView.setTypeface(null, Typeface.BOLD);
                holder.callsView.setTypeface(null, Typeface.BOLD);
                holder.hoursView.setTypeface(null, Typeface.BOLD);
            }else{
                holder.categoryView.setTypeface(null,Typeface.NORMAL);
                holder.callsView.setTypeface(null, Typeface.NORMAL);
                holder.hoursView.setTypeface(null, Typeface.NORMAL);
            }
            holder.categoryView.setText(entry.optString("name"));
            holder.callsView.setText(entry.optString("size") +" Calls");

            // The duration was stored as a long and is read back through optString and parsed. A
            // total of zero, including a range with no timed calls, shows "-".
            long duration = Long.parseLong(entry.optString("duration"));

            if (duration>0){
                holder.hoursView.setText(CallLogUtils.formatDuration(duration));
            }else {
                holder.hoursView.setText("-");
            }
            // optInt gives the ARGB colour; the totals row's 0 is transparent.
            holder.colorView.setBackgroundColor(entry.optInt("colorCode"));

        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_items_adapter, parent, false);
            return new ItemHolder(listItem);
        }

        /**
         * Copies the rows into the adapter's own list instead of keeping the caller's list, then
         * rebinds every row.
         */
        public void setItems(List<JSONObject> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        /**
         * Holds the four row views, looked up once for each inflated item.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {
            public TextView categoryView;
            public TextView callsView;
            public TextView hoursView;
            public TextView colorView;

           public ItemHolder(View itemView) {
                super(itemView);
                this.hoursView =  itemView.findViewById(R.id.tvHours);
                this.categoryView= itemView.findViewById(R.id.tvCategory);
                this.callsView= itemView.findViewById(R.id.tvTotalCalls);
                this.colorView=itemView.findViewById(R.id.tvColor);
            }
        }
    }
}
