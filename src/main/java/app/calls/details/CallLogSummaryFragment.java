/*
 * Turns the parent CallDetailsFragment's call entries into one summary row per run of same-day
 * calls and shows the rows in a list. onCreateView sets up the toolbar, copies and reverses the
 * entries, and calls buildSummaries. That method walks the entries once, counting calls and talk
 * seconds per direction, and emits a JSONObject whenever the next entry's day differs. Tapping a
 * row writes that row's JSON text into the fragment's own arguments as "dataObject" and asks the
 * dashboard activity to switch tabs with them.
 */
package app.calls.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;

import app.calllog.adapter.DailyCallSummaryAdapter;
import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CallLogSummaryFragment extends Fragment implements View.OnClickListener {
    public DashBoardActivity activity;
    public ToolbarFragment toolbar;
    /**
     * Working copy of the parent's entries in reversed order, read by buildSummaries.
     */
    public ArrayList<CallLog2> callLogs;
    public DailyCallSummaryAdapter adapter;
    /**
     * Holds one JSONObject per day group; each buildSummaries call rebuilds it from scratch and
     * hands it to the adapter.
     */
    public ArrayList<JSONObject> summaries;

    /**
     * Static accessors used from the anonymous click listener below.
     */
    public static DailyCallSummaryAdapter getAdapter(CallLogSummaryFragment fragment) {
        return fragment.adapter;
    }

    public static DashBoardActivity getDashBoard(CallLogSummaryFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
            AppApplication appApplication = (AppApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.only_recycleview, container, false);

        setupToolbar();
        callLogs = new ArrayList<>();

        final Bundle arguments = getArguments();
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManagerBackup = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerBackup);

        adapter = new DailyCallSummaryAdapter(getActivity(), new ArrayList<>(), new DailyCallSummaryAdapter.DailyClickListener() {
            @Override
            public void onItemClick(int pos) {
                JSONObject jsonObject = CallLogSummaryFragment.getAdapter(CallLogSummaryFragment.this).days.get(pos);
                if (arguments != null) {
                    // getArguments returns the fragment's own Bundle, so this string stays in its
                    // arguments and each tap overwrites the previous one. With no arguments, the
                    // tab switch receives null.
                    arguments.putString("dataObject", "" + jsonObject);
                }
                CallLogSummaryFragment.getDashBoard(CallLogSummaryFragment.this).switchToTab(7, arguments);
            }
        });
        recyclerView.setAdapter(adapter);

        CallDetailsFragment fragment = (CallDetailsFragment) getParentFragment();
        if (fragment != null) callLogs.addAll(fragment.getCallEntries());
        // Grouping merges only adjacent entries, so one day's calls must sit next to each other
        // after this reverse; the same day split across the list yields two rows.
        Collections.reverse(callLogs);
        buildSummaries();

        return view;
    }

    /**
     * Makes a single pass: the counters grow until the next entry's day key differs or the list
     * ends, then one row is emitted and the counters reset. For days A, A, B, entry 0 only counts,
     * entry 1 counts and emits A with 2 calls, and entry 2 emits B with 1 call. A duration that
     * Long.parseLong rejects also throws and ends the pass early.
     */
    public final void buildSummaries() {
        summaries = new ArrayList<>();
        int incoming = 0, outgoing = 0, missed = 0, rejected = 0, blocked = 0, nonPicked = 0;
        long outgoingSum = 0, incomingSum = 0;
        try {
            if (callLogs.size() > 0) {
                for (int i = 0; i < callLogs.size(); i++) {
                    CallLog2 callLog = callLogs.get(i);
                    // The day key is the first 11 characters of getCallDayTime(). A shorter value throws,
                    // the catch ends the pass, and only the rows built so far are shown.
                    String date = callLog.getCallDayTime().substring(0, 11);
                    if (callLogs.size() >= i + 1) {
                        // For the last entry, next is empty and cannot equal an 11-character day
                        // key, so the final group is always emitted.
                        String next = callLogs.size() == i + 1 ? "" : callLogs.get(i + 1).getCallDayTime().substring(0, 11);
                        // Same-day entries only update the counters. This branch and the else
                        // below count in the same way, and the else also emits the row.
                        if (date.equals(next)) {
                            String callType = callLog.getDir();
                            if (callType != null && callType.equals("Incomming")) {
                                incoming++;
                                // Incoming calls add any non-empty duration; "0" is parsed and
                                // adds nothing.
                                if (!callLog.getCallDurationSeconds().equals("")) {
                                    long cTime = Long.parseLong(callLog.getCallDurationSeconds());
                                    incomingSum += cTime;
                                }
                            } else if (callType != null && callType.equals("Outgoing")) {
                                outgoing++;
                                // An outgoing call with an empty or "0" duration counts both as
                                // outgoing and as not picked, and adds no talk time.
                                if (!callLog.getCallDurationSeconds().equals("") && !callLog.getCallDurationSeconds().equals("0")) {
                                    long cTime = Long.parseLong(callLog.getCallDurationSeconds());
                                    outgoingSum += cTime;
                                } else {
                                    nonPicked++;
                                }
                            } else if (callType != null && callType.equals("Missed")) {
                                missed++;
                            } else if (callType != null && callType.equals("Rejected")) {
                                rejected++;
                            } else if (callType != null && callType.equals("Blocked")) {
                                blocked++;
                            }
                        } else {
                            String callType = callLog.getDir();
                            if (callType != null && callType.equals("Incomming")) {
                                incoming++;
                                if (!callLog.getCallDurationSeconds().equals("")) {
                                    long cTime = Long.parseLong(callLog.getCallDurationSeconds());
                                    incomingSum += cTime;
                                }
                            } else if (callType != null && callType.equals("Outgoing")) {
                                outgoing++;
                                if (!callLog.getCallDurationSeconds().equals("") && !callLog.getCallDurationSeconds().equals("0")) {
                                    long cTime = Long.parseLong(callLog.getCallDurationSeconds());
                                    outgoingSum += cTime;
                                } else {
                                    nonPicked++;
                                }
                            } else if (callType != null && callType.equals("Missed")) {
                                missed++;
                            } else if (callType != null && callType.equals("Rejected")) {
                                rejected++;
                            } else if (callType != null && callType.equals("Blocked")) {
                                blocked++;
                            }
                            JSONObject jsonObject = new JSONObject();
                            // nonPicked is left out because those calls are already in outgoing;
                            // for example, 3 incoming calls and 2 outgoing calls with one
                            // unanswered give 5 calls.
                            int callsCount = incoming + outgoing + missed + rejected + blocked;
                            long totalTime = incomingSum + outgoingSum;
                            // A zero sum shows "-" instead of a formatted duration, both for the
                            // total and for each direction below.
                            String totalDuration = "-";
                            if (totalTime > 0)
                                totalDuration = CallLogUtils.formatDuration(incomingSum + outgoingSum);
                            String incomingDuration = "-";
                            if (incomingSum > 0)
                                incomingDuration = CallLogUtils.formatDuration(incomingSum);
                            String outgoingDuration = "-";
                            if (outgoingSum > 0)
                                outgoingDuration = CallLogUtils.formatDuration(outgoingSum);

                            // Only totalCalls uses the localized calls string; the per-type counts
                            // append a fixed English " Calls".
                            jsonObject.put("totalCalls", callsCount + " " + getString(R.string.calls));
                            jsonObject.put("totalDuration", totalDuration);
                            jsonObject.put("callDate", date);
                            jsonObject.put("incomingCalls", incoming + " Calls");
                            jsonObject.put("outgoingCalls", outgoing + " Calls");
                            jsonObject.put("notPickedCalls", nonPicked + " Calls");
                            jsonObject.put("missedCalls", missed + " Calls");
                            jsonObject.put("rejectedCalls", rejected + " Calls");
                            jsonObject.put("blockedCalls", blocked + " Calls");
                            jsonObject.put("incomingTalkedTime", incomingDuration);
                            jsonObject.put("outgoingTalkedTime", outgoingDuration);
                            summaries.add(jsonObject);

                            // Resetting after each emitted row keeps one day's counts out of the
                            // next day's row.
                            incomingSum = outgoingSum = 0;
                            incoming = outgoing = missed = rejected = blocked = nonPicked = 0;
                        }
                    } else {
                        if (callLogs.size() == i + 1) {

                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // Runs even after an exception, so the adapter always receives the rows built so far,
            // which may be an empty list.
            adapter.updateDays(summaries);
        }
    }


    public final void setupToolbar() {
        // Looks up the toolbar in the parent fragment manager; when it is absent, no title or
        // state is set.
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (toolbar != null) {
            String txt = getString(R.string.local_backup);
            toolbar.setToolbarState(txt, true, false, false, false, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

}
