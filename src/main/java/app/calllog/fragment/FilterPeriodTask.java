/*
 * Carries out one period choice from the filter dialog after CallHistoryFragment.onPeriodChanged
 * posts it. The checked radio id decides the period code that is stored on the fragment. Presets
 * "0" to "5" compute start and end milliseconds, set them through the fragment's static setters,
 * call applyFilters and close the dialog. Choice "6" opens the date picker, which applies its own
 * filter and closes the dialog. Choice "7" only reveals the custom-range fields, which the
 * dialog's Apply button commits later.
 */
package app.calllog.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bin.calllogs.R;

import java.util.Calendar;

public class FilterPeriodTask implements Runnable {
    private final CallHistoryFragment fragment;
    int checkedId;
    /**
     * The filter dialog. It is dismissed after each preset, passed on to the picker for the
     * specific date, and stays open for the custom range.
     */
    AlertDialog dialog;
    /**
     * specificDateLayout and customDateLayout are toggled so that at most one of them is visible
     * after choices 6, 7 or an unknown id.
     */
    LinearLayout specificDateLayout;
    LinearLayout customDateLayout;
    TextView selectedDateText;


    public FilterPeriodTask(
            CallHistoryFragment callHistoryFragment,
            int checkedId, AlertDialog dialog,
            LinearLayout specificDateLayout,
            LinearLayout customDateLayout,
            TextView selectedDateText) {
        this.fragment = callHistoryFragment;
        this.checkedId = checkedId;
        this.dialog = dialog;
        this.specificDateLayout = specificDateLayout;
        this.customDateLayout = customDateLayout;
        this.selectedDateText = selectedDateText;
    }

    @Override
    public void run() {

        // One Calendar taken at run time; each case truncates it in place, so "now" has to be read
        // before truncation wherever it is the end bound.
        final Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        switch (checkedId) {
            case R.id.radio0 -> {

                CallHistoryFragment.setDateFilter(fragment, "0");
                fragment.applyFilters();
                dialog.dismiss();
            }
            case R.id.radio1 -> {

                CallHistoryFragment.setDateFilter(fragment, "1");
                now = cal.getTimeInMillis();
                // Adding 0 days leaves the date alone; the result runs from today at 00:00:00.000
                // up to the current moment.
                cal.add(Calendar.DATE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long todayStart = cal.getTimeInMillis();
                CallHistoryFragment.setFilterStartMillis(fragment, todayStart);
                CallHistoryFragment.setFilterEndMillis(fragment, now);
                fragment.applyFilters();
                dialog.dismiss();
            }
            case R.id.radio2 -> {
                CallHistoryFragment.setDateFilter(fragment, "2");
                cal.add(Calendar.DATE, -1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long yesterdayStart = cal.getTimeInMillis();
                CallHistoryFragment.setFilterStartMillis(fragment, yesterdayStart);
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, so the end is one day after yesterday's
                // midnight, which is today's midnight on a day with no clock change, and
                // applyFilters includes it.
                CallHistoryFragment.setFilterEndMillis(fragment, yesterdayStart + 24 * 60 * 60 * 1000);
                fragment.applyFilters();
                dialog.dismiss();
            }
            case R.id.radio3 -> {
                CallHistoryFragment.setDateFilter(fragment, "3");
                now = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.clear(Calendar.MINUTE);
                cal.clear(Calendar.SECOND);
                cal.clear(Calendar.MILLISECOND);
                // Moves to the locale's first weekday within the current week, at 00:00, while the
                // end stays at the moment taken before.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                long weekStart = cal.getTimeInMillis();
                CallHistoryFragment.setFilterStartMillis(fragment, weekStart);
                CallHistoryFragment.setFilterEndMillis(fragment, now);
                fragment.applyFilters();
                dialog.dismiss();
            }
            case R.id.radio4 -> {
                CallHistoryFragment.setDateFilter(fragment, "4");
                // "Last week" runs from the previous week's Monday 00:00 to its Sunday
                // 23:59:59.999, whichever day the locale starts its week on.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                cal.add(Calendar.DATE, -7);
                long lastWeekStart = cal.getTimeInMillis();
                cal.add(Calendar.DATE, 7);
                // One millisecond before this week's Monday at 00:00, so the range ends at the
                // previous Sunday's 23:59:59.999.
                long lastWeekEnd = cal.getTimeInMillis() - 1;
                CallHistoryFragment.setFilterStartMillis(fragment, lastWeekStart);
                CallHistoryFragment.setFilterEndMillis(fragment, lastWeekEnd);
                fragment.applyFilters();
                dialog.dismiss();
            }
            case R.id.radio5 -> {
                CallHistoryFragment.setDateFilter(fragment, "5");
                now = cal.getTimeInMillis();
                // "This month" runs from 00:00 on day 1 until now.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                long monthStart = cal.getTimeInMillis();
                CallHistoryFragment.setFilterStartMillis(fragment, monthStart);
                CallHistoryFragment.setFilterEndMillis(fragment, now);
                fragment.applyFilters();
                dialog.dismiss();
            }
            // Unlike the presets, the dialog stays open; the picker's "specificDate" handler sets
            // the bounds, applies them and dismisses it.
            case R.id.radio6 -> {
                CallHistoryFragment.setDateFilter(fragment, "6");
                specificDateLayout.setVisibility(View.VISIBLE);
                customDateLayout.setVisibility(View.GONE);
                CallHistoryFragment.openDatePicker(fragment, selectedDateText, "specificDate", dialog);
            }
            // Only switches the visible fields; no filter is applied until Apply copies the custom
            // range.
            case R.id.radio7 -> {
                CallHistoryFragment.setDateFilter(fragment, "7");
                specificDateLayout.setVisibility(View.GONE);
                customDateLayout.setVisibility(View.VISIBLE);
            }
            // An id outside radio0 to radio7 leaves periodFilter unchanged and only hides both
            // date sections.
            default -> {
                specificDateLayout.setVisibility(View.GONE);
                customDateLayout.setVisibility(View.GONE);
            }
        }
    }
}
