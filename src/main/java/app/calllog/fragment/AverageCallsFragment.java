/*
 * Shows summary figures for the calls in AppApplication.rangeCalls: counts and summed durations
 * for incoming and outgoing calls, the overall duration, the number of distinct days, and averages
 * per day and per call. All the work happens in onCreateView. It copies the shared call list,
 * makes one pass over it to add up durations and count day changes, then writes formatted values
 * into the inflated layout's text views. An average is set only when both its total and its
 * divisor are positive, so otherwise that view keeps its layout text. The toolbar is configured
 * before any view is read.
 */
package app.calllog.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;

import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds call totals, per-direction counts and durations, and per-day and per-call averages from
 * AppApplication.rangeCalls.
 */
public class AverageCallsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the host is a DashBoardActivity; otherwise it stays null.
     */
    public DashBoardActivity activity;
    public ToolbarFragment toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
            AppApplication application = (AppApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_avg_calls, container, false);
        setupToolbar();
        TextView tvTotalDays = view.findViewById(R.id.tvTotalDays);
        TextView tvTotalCallDuration = view.findViewById(R.id.tvTotalCallDuration);
        TextView tvAverageDuration = view.findViewById(R.id.tvAverageDuration);
        TextView tvIncomingCalls = view.findViewById(R.id.tvIncomingCalls);
        TextView tvOutgoingCalls = view.findViewById(R.id.tvOutgoingCalls);
        TextView tvAllCalls = view.findViewById(R.id.tvAllCalls);
        TextView tvIncomingduration = view.findViewById(R.id.tvIncomingduration);
        TextView tvOutgoingduration = view.findViewById(R.id.tvOutgoingduration);
        TextView tvAllDuration = view.findViewById(R.id.tvAllDuration);
        TextView tvAvgIncomingDuration = view.findViewById(R.id.tvAvgIncomingDuration);
        TextView tvAvgOutgoingDuration = view.findViewById(R.id.tvAvgOutgoingDuration);
        TextView tvAvgTotalCallDuration = view.findViewById(R.id.tvAvgTotalCallDuration);
        // getArguments() must return a bundle, because getSerializable is called on it below
        // without a null check.
        Bundle bundle = getArguments();

        int dayCount = 1;
        ArrayList<CallLog2> callLogList = new ArrayList<>();
        LinkedHashMap<String, Integer> topperList;
        Map<String, String> hashNameNum;

        // Durations are summed in seconds as long values. The incoming and outgoing totals cover
        // only those two directions, while totalCallDuration counts every entry.
        long totalCallDuration = 0, incomingDurTime = 0, outgoingDurTime = 0;
        int incomingCount = 0, outgoingCount = 0;

        // Copying into a local list means the loop works on the entries the shared list held when
        // the view was created.
        callLogList.addAll(AppApplication.rangeCalls);
        topperList = (LinkedHashMap<String, Integer>) bundle.getSerializable("topperList");
        hashNameNum = (Map) bundle.getSerializable("hashNameNum");
        // With an empty list nothing is written, and every text view keeps the text from the
        // layout.
        if (callLogList.size() > 0) {

            for (int ii = 0; ii < callLogList.size(); ii++) {
                CallLog2 call = callLogList.get(ii);

                // getDir() holds the direction label and must match "Incomming" or "Outgoing"
                // exactly. Any other value counts only toward the overall total.
                if (call.getDir().equals("Incomming")) {
                    ++incomingCount;
                    // getCallDurationSeconds() must be a whole number, or Long.parseLong throws and
                    // the view is not built.
                    incomingDurTime = incomingDurTime + Long.parseLong(call.getCallDurationSeconds());
                } else if (call.getDir().equals("Outgoing")) {
                    ++outgoingCount;
                    outgoingDurTime = outgoingDurTime + Long.parseLong(call.getCallDurationSeconds());
                }
                // This sum includes calls of any direction, so it can exceed the incoming plus
                // outgoing duration shown in the all-duration view.
                totalCallDuration = totalCallDuration + Long.parseLong(call.getCallDurationSeconds());

                // A single entry counts as one day, because the neighbour comparison below needs
                // at least two entries.
                if (callLogList.size() == 1) {
                    dayCount = 1;
                } else {
                    // A new day starts whenever the date prefix of the next entry differs.
                    if (ii < callLogList.size() - 1) {
                        CallLog2 nextCall = callLogList.get(ii + 1);
                        // The first 11 characters of getCallDayTime() act as the day key, so every entry
                        // needs at least that length. Days are counted as changes between
                        // neighbours, which assumes date order: keys A, A, B, A give 3 days, not
                        // 2.
                        String d1 = call.getCallDayTime().substring(0, 11);
                        String d2 = nextCall.getCallDayTime().substring(0, 11);
                        if (!d1.equals(d2)) {
                            ++dayCount;
                        }
                    }
                    if (dayCount == 0 && callLogList.size() > 0) {
                        dayCount = 1;
                    }
                }

            }

            tvTotalDays.setText(dayCount + " Days");
            tvTotalCallDuration.setText("" + CallLogUtils.formatDuration(totalCallDuration));
            // Integer division truncates: 3,700 seconds over 3 days gives 1,233 seconds per day.
            if (totalCallDuration > 0 && dayCount > 0) {
                long avgDur = totalCallDuration / dayCount;
                tvAverageDuration.setText("" + CallLogUtils.formatDuration(avgDur));
            }
            tvIncomingCalls.setText("" + incomingCount);
            tvOutgoingCalls.setText("" + outgoingCount);
            // The all-calls figure counts only incoming and outgoing calls, matching totalDur
            // rather than totalCallDuration.
            int totalCalls = incomingCount + outgoingCount;
            tvAllCalls.setText("" + totalCalls);
            tvIncomingduration.setText("" + CallLogUtils.formatDuration(incomingDurTime));
            tvOutgoingduration.setText("" + CallLogUtils.formatDuration(outgoingDurTime));
            long totalDur = incomingDurTime + outgoingDurTime;
            tvAllDuration.setText("" + CallLogUtils.formatDuration(totalDur));

            if (incomingCount > 0 && incomingDurTime > 0) {
                long dur = incomingDurTime / incomingCount;
                tvAvgIncomingDuration.setText("" + CallLogUtils.formatDuration(dur));
            }
            if (outgoingCount > 0 && outgoingDurTime > 0) {
                long dur = outgoingDurTime / outgoingCount;
                tvAvgOutgoingDuration.setText("" + CallLogUtils.formatDuration(dur));
            }
            // Average per call, for example: 600 incoming seconds plus 300 outgoing seconds over 4
            // calls gives 225 seconds.
            if (totalDur > 0 && totalCalls > 0) {
                long dur = totalDur / totalCalls;
                tvAvgTotalCallDuration.setText("" + CallLogUtils.formatDuration(dur));
            }

        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Lifecycle callback: returns to the dashboard when no call logs are loaded.
    @Override
    public void onResume() {
        super.onResume();
        if (AppApplication.rangeCalls.size() == 0) {
            startActivity(new Intent(getActivity(), DashBoardActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Looks up the shared toolbar in the parent fragment manager and sets the average-duration
     * title; when no toolbar fragment is found it does nothing.
     */
    public final void setupToolbar() {
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (toolbar != null) {
            String string = getString(R.string.average_call_duration);
            ToolbarFragment toolbarFragment = toolbar;
            toolbarFragment.setToolbarState(string, true, false, false, false, false, false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
