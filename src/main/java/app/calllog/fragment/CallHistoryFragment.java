/*
 * Shows one category of call history in a list, narrowed by a period filter, a SIM filter or a
 * search box, and lets the user delete a single entry. reloadCalls copies one of the shared
 * AppApplication lists into allCalls. applyFilters rebuilds filteredCalls from allCalls, and
 * filterByText does the same from the search text; each then hands its result to the adapter. The
 * filter dialog writes periodFilter, simFilter and the millisecond bounds, partly through
 * FilterPeriodTask, and then calls applyFilters. Deleting removes the row from the system call
 * log, the local database, the shared list and the adapter, and asks for permissions first when
 * they are missing.
 */
package app.calllog.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.adapter.CallLogAnalysisAdapter;
import app.calllog.util.ConfirmationDialog;
import app.calllog.util.PrefsManager;
import app.calllog.util.SimUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class CallHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Built in onCreateView from a string-resource pattern with an English locale; it formats
     * every date shown in the filter dialog.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Period code "0" to "7", matched one-to-one with radio0 to radio7 in showFilterDialog. Only
     * "0" (no date limit) is treated specially by applyFilters.
     */
    String periodFilter = "0";
    /**
     * One of "both", "sim1", "sim2" or "simUnknown", matched against the "SIM1"/"SIM2" text in
     * each entry's subscriptionId.
     */
    String simFilter = "both";
    public ImageView calendarIcon;
    public ImageView clearIcon;
    public EditText searchInput;
    public TextView emptyText;
    public ShimmerFrameLayout shimmerView;
    public LinearLayoutManager layoutManager;
    public ArrayList<CallLog2> allCalls;
    public ArrayList<CallLog2> filteredCalls;
    // Fields for custom date range
    String customStartText = "";
    String customEndText = "";
    /**
     * Pending custom range. Date pickers write these values, and they only become the active
     * bounds when the dialog's Apply button copies them.
     */
    long customStartMillis = 0;
    long customEndMillis = 0;
    /**
     * Active inclusive bounds that applyFilters compares against each call's time. When the period
     * is "0", applyFilters resets both to 0.
     */
    long filterStartMillis = 0;
    long filterEndMillis = 0;
    private RecyclerView recyclerView;
    private String callType = "all";
    /**
     * "all_Call_History" makes reloadCalls and deleteCall use the full shared lists even without
     * the default-dialer flag.
     */
    private String viewFor = "callLogs";
    private DashBoardActivity dashboard;
    private CallLogAnalysisAdapter adapter;
    /**
     * selectedCall, selectedPosition and action are saved so that onPermissionResult can retry the
     * same delete once the permission is granted.
     */
    private CallLog2 selectedCall;
    private PrefsManager prefs;
    private int selectedPosition = 0;
    /**
     * Registered in a field initializer because the activity-result API needs registration before
     * the fragment is created; launching it later only starts the request.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionResult);
    /**
     * Set to "singleDelete" by deleteCall; onPermissionResult only retries when it holds this
     * value.
     */
    private String action = "";

    /**
     * This setter and the two below write package-level state for FilterPeriodTask and return the
     * value they were given.
     */
    public static String setDateFilter(CallHistoryFragment fragment, String filter) {
        fragment.periodFilter = filter;
        return filter;
    }

    public static long setFilterStartMillis(CallHistoryFragment fragment, long millis) {
        fragment.filterStartMillis = millis;
        return millis;
    }

    public static long setFilterEndMillis(CallHistoryFragment fragment, long millis) {
        fragment.filterEndMillis = millis;
        return millis;
    }

    /**
     * Lets FilterPeriodTask reach the private showDatePicker.
     */
    public static void openDatePicker(CallHistoryFragment fragment, TextView target, String type, AlertDialog dialog) {
        fragment.showDatePicker(target, type, dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            dashboard = (DashBoardActivity) context;
            // prefs is only set when the host is a DashBoardActivity; reloadCalls, deleteCall and
            // showFilterDialog dereference it without a check, so that host is required.
            prefs = PrefsManager.getInstance(dashboard);
            AppApplication appApplication = ((AppApplication) dashboard.getApplication());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_call_history_common, container, false);
        dateFormat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
        // The same Bundle is captured by the item click listener below and reused as the arguments
        // passed to the next tab.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Either key may be missing; a missing key keeps the default above.
            callType = arguments.getString("type", callType);
            viewFor = arguments.getString("viewFor", viewFor);
        }
        allCalls = new ArrayList<>();

        shimmerView = view.findViewById(R.id.shimmerView);
        recyclerView = view.findViewById(R.id.recycleView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and receives allCalls at the end of this method, through
        // reloadCalls.
        adapter = new CallLogAnalysisAdapter(getActivity(), viewFor, this, new ArrayList<CallLog2>(), new CallLogAnalysisAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a stale position after entries shrank. The caller name and the
                // number, turned into a string, are added to the fragment's arguments Bundle and
                // passed to dashboard.switchToTab.
                if (position < adapter.entries.size()) {
                    CallLog2 callLog2 = adapter.entries.get(position);
                    arguments.putString("callerName", callLog2.getCallerName());
                    arguments.putString("number", "" + callLog2.getPhNumber());
                    dashboard.switchToTab(16, arguments);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        emptyText = view.findViewById(R.id.tvNothing);
        searchInput = view.findViewById(R.id.editText);
        clearIcon = view.findViewById(R.id.ivcancel);
        calendarIcon = view.findViewById(R.id.ivCalender);


        clearIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);

        clearIcon.setVisibility(View.GONE);

        filteredCalls = new ArrayList<>();

        // onTextChanged only toggles the clear icon; afterTextChanged below does the filtering.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                clearIcon.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query, or no calls at all, puts allCalls back in the adapter and not
                // filteredCalls, so clearing the search also stops showing the period and SIM
                // filtering until applyFilters runs again.
                if (editable == null || editable.length() <= 0 || allCalls.size() <= 0) {
                    if (allCalls.size() > 0) {
                        adapter.updateEntries(allCalls, "normal");
                    } else {
                        adapter.updateEntries(new ArrayList<CallLog2>(), "normal");
                    }
                } else {
                    filterByText(editable.toString());
                }
            }
        });
        // Loads the list at the end, once emptyText, shimmerView and adapter exist, since
        // reloadCalls touches all three.
        reloadCalls();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The calendar icon opens the filter dialog. The clear icon empties the search box, which
        // triggers afterTextChanged and restores the full list.
        int id = view.getId();
        if (id == R.id.ivCalender) {
            showFilterDialog();
            return;
        }
        if (id == R.id.ivcancel) {
            searchInput.setText("");
        }
    }

    private void openAppSettings() {
        // Opens this app's system details screen through a "package:" URI built from the
        // activity's package name.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", dashboard.getPackageName(), null);
        intent.setData(fromParts);
        startActivity(intent);
    }

    /**
     * Does nothing while the fragment is detached. It replaces allCalls with a fresh copy, so a
     * list held elsewhere from before the call is no longer updated. The search text and active
     * filters are not reapplied.
     */
    public void reloadCalls() {
        if (isAdded()) {
            allCalls = new ArrayList<>();
            if (viewFor == null) {
                viewFor = "callLogs";
            }
            // Without the default-dialer flag, and unless viewFor is "all_Call_History", the
            // range* lists are read; otherwise the full lists are. A callType that matches none of
            // the eight names leaves allCalls empty.
            if (!prefs.getHasDefaultDialer() && !viewFor.equals("all_Call_History")) {
                if (callType.equalsIgnoreCase("all")) {
                    allCalls.addAll(AppApplication.rangeCalls);
                } else if (callType.equalsIgnoreCase("incoming")) {
                    allCalls.addAll(AppApplication.rangeIncomingCalls);
                } else if (callType.equalsIgnoreCase("outgoing")) {
                    allCalls.addAll(AppApplication.rangeOutgoingCalls);
                } else if (callType.equalsIgnoreCase("missed")) {
                    allCalls.addAll(AppApplication.rangeMissedCalls);
                } else if (callType.equalsIgnoreCase("rejected")) {
                    allCalls.addAll(AppApplication.rangeRejectedCalls);
                } else if (callType.equalsIgnoreCase("unknownCalls")) {
                    allCalls.addAll(AppApplication.rangeUnknownCalls);
                } else if (callType.equalsIgnoreCase("notPickByClient")) {
                    allCalls.addAll(AppApplication.rangeNotPickedCalls);
                } else if (callType.equalsIgnoreCase("blocked")) {
                    allCalls.addAll(AppApplication.rangeBlockedCalls);
                }
            } else if (callType.equalsIgnoreCase("all")) {
                allCalls.addAll(AppApplication.allCalls);
            } else if (callType.equalsIgnoreCase("incoming")) {
                allCalls.addAll(AppApplication.incomingCalls);
            } else if (callType.equalsIgnoreCase("outgoing")) {
                allCalls.addAll(AppApplication.outgoingCalls);
            } else if (callType.equalsIgnoreCase("missed")) {
                allCalls.addAll(AppApplication.missedCalls);
            } else if (callType.equalsIgnoreCase("rejected")) {
                allCalls.addAll(AppApplication.rejectedCalls);
            } else if (callType.equalsIgnoreCase("unknownCalls")) {
                allCalls.addAll(AppApplication.unknownCalls);
            } else if (callType.equalsIgnoreCase("notPickByClient")) {
                allCalls.addAll(AppApplication.notPickedCalls);
            } else if (callType.equalsIgnoreCase("blocked")) {
                allCalls.addAll(AppApplication.blockedCalls);
            }
            // The copy is reversed, so the adapter shows the shared list back to front; the shared
            // list itself is not reordered.
            Collections.reverse(allCalls);
            if (allCalls.size() == 0) {
                emptyText.setText(R.string.data_not_available);
                // For "all", an empty list shows the shimmer instead of the "no data" text; every
                // other type shows the text.
                if (callType.equalsIgnoreCase("all")) {
                    shimmerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    shimmerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                shimmerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
            // The search hint gets the count, for example "42 " followed by the label string for
            // the type.
            adapter.updateEntries(allCalls, "normal");
            updateHint(allCalls);
        }
    }

    /**
     * Compares callType case-sensitively, unlike reloadCalls, so a value that differs only in case
     * loads calls but leaves the hint unchanged.
     */
    private void updateHint(ArrayList<CallLog2> arrayList) {
        if (isAdded()) {
            if (callType.equals("all")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.calls));
            } else if (callType.equals("incoming")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.incoming_calls));
            } else if (callType.equals("missed")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.missed_calls));
            } else if (callType.equals("outgoing")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.outgoing_calls));
            } else if (callType.equals("rejected")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.rejected_calls));
            } else if (callType.equals("notPickByClient")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.not_picked_outgoing_calls));
            } else if (callType.equals("unknownCalls")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.unknown_calls));
            } else if (callType.equals("blocked")) {
                searchInput.setHint(arrayList.size() + " " + getString(R.string.blocked_number_calls));
            }
        }
    }

    /**
     * Only the dialog's btnConfirm button leads to deleteCall; any other button does nothing here.
     */
    public void confirmDelete(final CallLog2 callLog2, final int position) {
        new ConfirmationDialog(new ConfirmationDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                if (view.getId() == R.id.btnConfirm) {
                    deleteCall(callLog2, position);
                }
            }
        }).showConfirmationDialog(requireActivity(), getString(R.string.are_you_sure_call_delete), "", "", true, true);
    }

    public void deleteCall(final CallLog2 callLog2, final int position) {
        // The call and its position are stored before the permission check, so the retry after a
        // grant deletes the same entry.
        action = "singleDelete";
        selectedCall = callLog2;
        selectedPosition = position;
        if (isAdded()) {
            // 0 is PackageManager.PERMISSION_GRANTED. If WRITE_CALL_LOG is missing, the whole
            // SimUtils permission set is requested and the delete waits for onPermissionResult.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_CALL_LOG") != 0) {
                permissionLauncher.launch(SimUtils.getCallLogPermissions());
            } else
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    // Runs off the main thread because it does content-provider and database work;
                    // only the list edits are posted back to the UI thread.
                    public void run() {
                        // getCallLogsUniqueId() supplies the row id for both the system call log and the
                        // local database.
                        dashboard.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = ? ",
                                new String[]{callLog2.getCallLogsUniqueId()});
                        // The local database row is removed by the same unique id that was used as
                        // the system call log _id.
                        DatabaseHolder.getInstance(dashboard).getDatabase().callLogDao().deleteByUniqueId(callLog2.getCallLogsUniqueId());
                        // Asks the dashboard to refresh in the background, passing this fragment
                        // and a tag string; the local removal below does not wait for it.
                        dashboard.refreshCallHistoryInBackground(CallHistoryFragment.this, "FragCallHistoryForAnalysis");
                        // allCalls, the shared lists and the adapter may only be changed on the UI
                        // thread, so these steps are posted there.
                        dashboard.runOnUiThread(new Runnable() {

                            public void run() {
                                // The entry is removed from allCalls, from the shared list
                                // that reloadCalls reads for callType, and from the adapter.
                                // Otherwise a later reloadCalls would bring the row back from the
                                // cached list.
                                if (adapter.entries.size() >= 1) {
                                    allCalls.remove(callLog2);
                                    // This test is the negation of the one in reloadCalls, so the
                                    // removal hits the same full or range list that allCalls was
                                    // copied from.
                                    if (prefs.getHasDefaultDialer() || viewFor.equals("all_Call_History")) {
                                        if (callType.equalsIgnoreCase("all")) {
                                            AppApplication.allCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("incoming")) {
                                            AppApplication.incomingCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("outgoing")) {
                                            AppApplication.outgoingCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("missed")) {
                                            AppApplication.missedCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("rejected")) {
                                            AppApplication.rejectedCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("unknownCalls")) {
                                            AppApplication.unknownCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("notPickByClient")) {
                                            AppApplication.notPickedCalls.remove(callLog2);
                                        } else if (callType.equalsIgnoreCase("blocked")) {
                                            AppApplication.blockedCalls.remove(callLog2);
                                        }
                                    } else if (callType.equalsIgnoreCase("all")) {
                                        AppApplication.rangeCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("incoming")) {
                                        AppApplication.rangeIncomingCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("outgoing")) {
                                        AppApplication.rangeOutgoingCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("missed")) {
                                        AppApplication.rangeMissedCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("rejected")) {
                                        AppApplication.rangeRejectedCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("unknownCalls")) {
                                        AppApplication.rangeUnknownCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("notPickByClient")) {
                                        AppApplication.rangeNotPickedCalls.remove(callLog2);
                                    } else if (callType.equalsIgnoreCase("blocked")) {
                                        AppApplication.rangeBlockedCalls.remove(callLog2);
                                    }
                                    updateHint(allCalls);
                                    // Removes by index from the adapter's own list, while allCalls
                                    // and the shared list remove by object. The position must
                                    // still be the adapter index it had when the delete started.
                                    adapter.entries.remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
        }
    }

    /**
     * Builds a new dialog each time it is called. The current simFilter and periodFilter are shown
     * as checked radio buttons, and each change applies at once or is committed with Apply.
     */
    public void showFilterDialog() {
        if (!(dashboard.getWindow() == null)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_call_filter, null);
            builder.setView(view);
            final AlertDialog create = builder.create();
            if (create == null || !create.isShowing()) {
                LinearLayout linearLayout = view.findViewById(R.id.linerMain);
                final TextView textView = view.findViewById(R.id.tvStartDate);
                final TextView textView2 = view.findViewById(R.id.tvEndDate);
                Button button = view.findViewById(R.id.btApply);
                RadioGroup radioGroup = view.findViewById(R.id.rdGroup);
                RadioButton radioButton = view.findViewById(R.id.radio0);
                RadioButton radioButton2 = view.findViewById(R.id.radio1);
                RadioButton radioButton3 = view.findViewById(R.id.radio2);
                RadioButton radioButton4 = view.findViewById(R.id.radio3);
                RadioButton radioButton5 = view.findViewById(R.id.radio4);
                RadioButton radioButton6 = view.findViewById(R.id.radio5);
                RadioButton radioButton7 = view.findViewById(R.id.radio6);
                RadioButton radioButton8 = view.findViewById(R.id.radio7);
                final LinearLayout linearLayout2 = view.findViewById(R.id.llSpecificDate);
                final LinearLayout linearLayout3 = view.findViewById(R.id.llCustomDate);
                final TextView textView3 = view.findViewById(R.id.tvSelectedDate);
                RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout);
                RadioGroup radioGroup2 = view.findViewById(R.id.rdGroupSim);
                final RadioButton radioButton9 = view.findViewById(R.id.rdSimBoth);
                final RadioButton radioButton10 = view.findViewById(R.id.rdSim1);
                final RadioButton radioButton11 = view.findViewById(R.id.rdSim2);
                final RadioButton radioButton12 = view.findViewById(R.id.rdSimUnknown);
                try {
                    // The SIM list is stored as JSON text. More than one array entry shows the
                    // SIM2 option and one entry hides it; an empty value or malformed JSON keeps
                    // the layout's own visibility.
                    if (!prefs.getSimList().equals("")) {
                        if (new JSONArray(this.prefs.getSimList()).length() > 1) {
                            radioButton11.setVisibility(View.VISIBLE);
                        } else {
                            radioButton11.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException ignored) {
                }
                if (Build.VERSION.SDK_INT >= 19 && create != null) {
                    // A colour of 0 is fully transparent, so only the inflated layout's inset
                    // background is visible.
                    Objects.requireNonNull(create.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    linearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_background_inset));
                    relativeLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_header_background));
                    ((GradientDrawable) relativeLayout.getBackground()).setColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
                } else {
                    relativeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
                }
                // The buttons are checked before the listeners are attached at the end of setup;
                // setting them afterwards would fire onSimFilterChanged or onPeriodChanged, apply
                // a filter and close the dialog.
                switch (simFilter) {
                    case "sim1":
                        radioButton10.setChecked(true);
                        break;
                    case "sim2":
                        radioButton11.setChecked(true);
                        break;
                    case "both":
                        radioButton9.setChecked(true);
                        break;
                    case "simUnknown":
                        radioButton12.setChecked(true);
                        break;
                }

                switch (periodFilter) {
                    case "0" -> radioButton.setChecked(true);
                    case "1" -> radioButton2.setChecked(true);
                    case "2" -> radioButton3.setChecked(true);
                    case "3" -> radioButton4.setChecked(true);
                    case "4" -> radioButton5.setChecked(true);
                    case "5" -> radioButton6.setChecked(true);
                    case "6" -> radioButton7.setChecked(true);
                    case "7" -> {
                        radioButton8.setChecked(true);
                        linearLayout3.setVisibility(View.VISIBLE);
                        if (!customStartText.equals("")) {
                            textView.setText(customStartText);
                            textView2.setText(customEndText);
                        }
                    }
                }
                // If custom dates are empty, set defaults
                if (customStartText.equals("")) {
                    // Default end is today at 23:59:59.999. These defaults are only computed while
                    // customStartText is empty, so they fill in once per fragment and later picks
                    // are kept.
                    Calendar endCal = Calendar.getInstance();
                    endCal.set(Calendar.HOUR_OF_DAY, 23);
                    endCal.set(Calendar.MINUTE, 59);
                    endCal.set(Calendar.SECOND, 59);
                    endCal.set(Calendar.MILLISECOND, 999);
                    customEndMillis = endCal.getTimeInMillis();
                    customEndText = dateFormat.format(endCal.getTime());

                    // Default start is 00:00 on day 1 of the previous month; opened on day 15 of a
                    // month, the range covers the whole previous month plus 15 days.
                    Calendar startCal = Calendar.getInstance();
                    startCal.add(Calendar.MONTH, -1);
                    startCal.set(Calendar.DAY_OF_MONTH, 1);
                    startCal.set(Calendar.HOUR_OF_DAY, 0);
                    startCal.set(Calendar.MINUTE, 0);
                    startCal.set(Calendar.SECOND, 0);
                    startCal.set(Calendar.MILLISECOND, 0);
                    customStartMillis = startCal.getTimeInMillis();
                    customStartText = dateFormat.format(startCal.getTime());
                    textView.setText(customStartText);
                    textView2.setText(customEndText);
                }
                // Either listener fires on a user change. The SIM handler applies and closes at
                // once, and the period handler defers its work to FilterPeriodTask.
                radioGroup2.setOnCheckedChangeListener((group, checkedId) -> onSimFilterChanged(create, group, checkedId));

                radioGroup.setOnCheckedChangeListener((group, checkedId) -> onPeriodChanged(create, linearLayout2, linearLayout3, textView3, group, checkedId));

                // The specific-date row, the start date and the end date each open the same picker
                // with a different type string, which decides which fields the picked date
                // updates.
                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker(
                                textView3,
                                "specificDate",
                                create);
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker(textView,
                                "customStartDate",
                                create);
                    }
                });

                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker(textView2,
                                "customEndDate",
                                create);
                    }
                });
                // Apply copies the pending custom range into the active bounds, whatever period is
                // checked. With period "0", applyFilters then resets those bounds to 0.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A start equal to the end is accepted; only an end before the start shows
                        // the toast and keeps the dialog open.
                        if (customEndMillis - customStartMillis < 0) {
                            Toast.makeText(dashboard,
                                    "Invalid end date", Toast.LENGTH_LONG).show();
                        } else {
                            filterStartMillis = customStartMillis;
                            filterEndMillis = customEndMillis;
                            applyFilters();
                            create.dismiss();
                        }
                    }
                });
                create.show();

            }
        }

    }

    /**
     * Each case stores the SIM code, rebuilds the list with the current period and closes the
     * dialog. An unmatched id changes nothing and leaves the dialog open.
     */
    private void onSimFilterChanged(AlertDialog dialog, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rdSimBoth -> {
                simFilter = "both";
                applyFilters();
                dialog.dismiss();
            }
            case R.id.rdSim1 -> {
                simFilter = "sim1";
                applyFilters();
                dialog.dismiss();
            }
            case R.id.rdSim2 -> {
                simFilter = "sim2";
                applyFilters();
                dialog.dismiss();
            }
            case R.id.rdSimUnknown -> {
                simFilter = "simUnknown";
                applyFilters();
                dialog.dismiss();
            }
        }


    }

    /**
     * Handler() binds to the calling thread's looper, here the main thread, so FilterPeriodTask
     * runs there 50 ms after the check change.
     */
    private void onPeriodChanged(AlertDialog dialog, LinearLayout specificDateLayout, LinearLayout customDateLayout, TextView selectedDateText, RadioGroup group, int checkedId) {

        final Handler handler = new Handler();
        handler.postDelayed(new FilterPeriodTask(
                this, checkedId, dialog, specificDateLayout, customDateLayout, selectedDateText),
                50);

    }

    /**
     * The picker opens on today and cannot go past the current time. The type decides what the
     * picked date updates: "specificDate" applies a one-day filter at once, while the two custom
     * types only update the pending range.
     */
    private void showDatePicker(TextView target, String type, AlertDialog dialog) {

        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (isAdded()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int m, int d) {
                    // Acts only while the picker is on screen; otherwise the picked date is
                    // dropped.
                    if (view.isShown()) {
                        try {
                            NumberFormat format = new DecimalFormat("00");
                            // DatePicker months start at 0, hence m + 1: day 5 of month index 0
                            // becomes "05-01-" followed by the year, which is parsed back into a
                            // Date at local midnight.
                            String strDate = "" + format.format(d) + "-" + format.format((m + 1)) + "-" + year;
                            Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(strDate);
                            // Sets bounds from 00:00:00.000 to 23:59:59.999 of the picked day and
                            // applies them. periodFilter was already set to "6" by
                            // FilterPeriodTask.
                            if (type.equals("specificDate")) {
                                cal.setTime(date);
                                cal.set(Calendar.HOUR_OF_DAY, 0);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                long startMillis = cal.getTimeInMillis();
                                cal.set(Calendar.HOUR_OF_DAY, 23);
                                cal.set(Calendar.MINUTE, 59);
                                cal.set(Calendar.SECOND, 59);
                                cal.set(Calendar.MILLISECOND, 999);
                                long endMillis = cal.getTimeInMillis();
                                filterStartMillis = startMillis;
                                filterEndMillis = endMillis;
                                applyFilters();
                                target.setText(dateFormat.format(date));
                                dialog.dismiss();
                            } else if (type.equals("customStartDate")) {
                                cal.setTime(date);
                                cal.set(Calendar.HOUR_OF_DAY, 0);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                customStartMillis = cal.getTimeInMillis();
                                customStartText = dateFormat.format(date);
                                target.setText(customStartText);
                            } else if (type.equals("customEndDate")) {
                                cal.setTime(date);
                                cal.set(Calendar.HOUR_OF_DAY, 23);
                                cal.set(Calendar.MINUTE, 59);
                                cal.set(Calendar.SECOND, 59);
                                cal.set(Calendar.MILLISECOND, 999);
                                customEndMillis = cal.getTimeInMillis();
                                customEndText = dateFormat.format(date);
                                target.setText(customEndText);
                            }
                        } catch (Exception ignored) {
                            System.out.println();
                        }
                    }
                }
            }, year, month, day);
            // cal is unchanged at this point, so this sets the picker to today again.
            datePickerDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Future days cannot be picked, so a custom end never lies after the current moment.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    }

    /**
     * Rebuilds filteredCalls from allCalls using periodFilter and simFilter. Search text is not
     * applied here. Period "0" zeroes the bounds, and SIM ids with neither "SIM1" nor "SIM2" count
     * as "simUnknown".
     */
    public final void applyFilters() {
        // Exactly one of the eight branches runs, one for each pair of period "0" or not and the
        // four SIM codes. A simFilter outside those four codes leaves the list empty.
        filteredCalls.clear();
        // When the period is "0", no time test is made and getCallId() is not parsed.
        if (periodFilter.equals("0") && simFilter.equals("both")) {
            filterStartMillis = 0;
            filterEndMillis = 0;
            filteredCalls.addAll(allCalls);
        } else if (periodFilter.equals("0") && simFilter.equals("sim1")) {
            filterStartMillis = 0;
            filterEndMillis = 0;
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (callLog2.getSubscriptionId().contains("SIM1")) {
                    filteredCalls.add(callLog2);
                }
            }
        } else if (periodFilter.equals("0") && simFilter.equals("sim2")) {
            filterStartMillis = 0;
            filterEndMillis = 0;
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (callLog2.getSubscriptionId().contains("SIM2")) {
                    filteredCalls.add(callLog2);
                }
            }
        } else if (periodFilter.equals("0") && simFilter.equals("simUnknown")) {
            filterStartMillis = 0;
            filterEndMillis = 0;
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (!callLog2.getSubscriptionId().contains("SIM1") && !callLog2.getSubscriptionId().contains("SIM2")) {
                    filteredCalls.add(callLog2);
                }
            }
        } else if (!periodFilter.equals("0") && simFilter.equals("both")) {
            // Bounds are inclusive: with bounds 100 and 200, a callId of "200" is kept and "201"
            // is dropped.
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                // getCallId() must hold epoch milliseconds as digits. Any other text throws
                // NumberFormatException here.
                long time = Long.parseLong(callLog2.getCallId());
                if (filterStartMillis <= time && time <= filterEndMillis) {
                    filteredCalls.add(callLog2);
                }
            }
        } else if (!periodFilter.equals("0") && simFilter.equals("sim1")) {
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (callLog2.getSubscriptionId().contains("SIM1")) {
                    long time = Long.parseLong(callLog2.getCallId());
                    if (filterStartMillis <= time && time <= filterEndMillis) {
                        filteredCalls.add(callLog2);
                    }
                }
            }
        } else if (!periodFilter.equals("0") && simFilter.equals("sim2")) {
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (callLog2.getSubscriptionId().contains("SIM2")) {
                    long time = Long.parseLong(callLog2.getCallId());
                    if (filterStartMillis <= time && time <= filterEndMillis) {
                        filteredCalls.add(callLog2);
                    }
                }
            }
        } else if (!periodFilter.equals("0") && simFilter.equals("simUnknown")) {
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                if (!callLog2.getSubscriptionId().contains("SIM1") && !callLog2.getSubscriptionId().contains("SIM2")) {
                    long time = Long.parseLong(callLog2.getCallId());
                    if (filterStartMillis <= time && time <= filterEndMillis) {
                        filteredCalls.add(callLog2);
                    }
                }
            }
        }
        // The hint shows the filtered count, but the search box keeps its text, and later typing
        // searches allCalls and not this result.
        updateHint(filteredCalls);
        if (filteredCalls.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.data_not_available);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        // The adapter gets filteredCalls itself; the next clear() in this method or in
        // filterByText empties the same list instance.
        adapter.updateEntries(filteredCalls, "normal");
    }

    /**
     * Shown only when no permission in the request was granted; its positive button leads to the
     * app's system settings.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder create = new AlertDialog.Builder(this.dashboard);
        create.setTitle(R.string.need_permissions);
        create.setMessage(R.string.this_app_needs);
        create.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });
        create.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        create.show();
    }

    private void onPermissionResult(Map<String, Boolean> map) {
        boolean z = false;
        // Any single granted entry counts as a grant; the delete then checks WRITE_CALL_LOG again
        // itself and asks again if that one is still missing.
        if (map.containsValue(true)) {
            z = true;
            Log.e("DB", "PERMISSION GRANTED");
        } else {
            showPermissionDialog();
        }
        // Retries the pending delete only while the fragment is attached, using the call and
        // position saved before the request.
        if (z && action.equalsIgnoreCase("singleDelete") && isAdded()) {
            deleteCall(selectedCall, selectedPosition);
        }
    }

    /**
     * Searches allCalls and not filteredCalls, so an active period or SIM filter is ignored while
     * text is typed.
     */
    private void filterByText(String str) {
        if (isAdded()) {
            filteredCalls.clear();
            for (int i = 0; i < allCalls.size(); i++) {
                CallLog2 callLog2 = allCalls.get(i);
                // A query of only digits, or one containing "+" or "#", is matched against
                // getPhNumber(). Any other query is lowercased and matched against getCallerName()
                // lowercased, or an empty string when that is null.
                String text = (TextUtils.isDigitsOnly(str) || str.contains("+") || str.contains("#")) ? callLog2.getPhNumber() : callLog2.getCallerName() != null ? callLog2.getCallerName().toLowerCase() : "";
                // Substring match: the query "an" matches a caller name "Plant Shop" once
                // lowercased, and "+44" matches any number containing it. A null phone number is
                // skipped.
                if (text != null && text.contains(str.toLowerCase())) {
                    filteredCalls.add(callLog2);
                }
            }
            adapter.updateEntries(filteredCalls, "normal");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the dashboard's dial pad button and bottom tab card each time the fragment starts;
        // dashboard comes from onAttach.
        this.dashboard.dialPadFab.setVisibility(View.VISIBLE);
        this.dashboard.bottomTabCard.setVisibility(View.VISIBLE);

    }

}
