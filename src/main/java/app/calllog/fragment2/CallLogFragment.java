/*
 * Shows a searchable list of calls of one direction, read either from the local call database or
 * from backup JSON text held by the application, and deletes single calls on request. loadCallLogs
 * runs once from onCreateView on a worker thread. It turns every record into a JSONObject, keeps
 * those matching type in callLogList and posts the result to the adapter on the UI thread. The
 * search box filters callLogList into filteredList by number or by name. A deletion passes from
 * confirmDelete to deleteCallLog, then through a write permission check to DeleteCallTask, and the
 * target is kept in pendingObject and pendingPosition so that a later permission grant can resume
 * it.
 */
package app.calllog.fragment2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.adapter.CallLogAdapter;
import app.calllog.util.ConfirmationDialog;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallLogFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and read by loadCallLogs and DeleteCallTask for the database, UI thread
     * posts and the content resolver.
     */
    DashBoardActivity activity;
    AppApplication application;
    CallLogAdapter adapter;
    /**
     * Calls of the selected type in display order; DeleteCallDoneTask removes from it and recounts
     * the search hint from its size.
     */
    List<JSONObject> callLogList;
    private TextView emptyView;
    /**
     * Direction filter taken from the arguments. The load and the hints recognize "all",
     * "incomming", "outgoing", "missed" and "rejected"; any other value keeps no calls.
     */
    String type = "all";
    /**
     * With "backupView", loadCallLogs parses application.pendingText instead of reading the
     * database; the value is also passed to the adapter.
     */
    private String viewFor = "callLogs";
    EditText searchEdit;
    private ImageView clearIcon;
    /**
     * Reused on every search: filterList clears it, refills it and hands it to the adapter.
     */
    private List<JSONObject> filteredList;
    /**
     * Delete target saved by deleteCallLog so that onRequestPermissionsResult can retry it once
     * code 12 is granted.
     */
    private JSONObject pendingObject;
    private int pendingPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fields are set only for a DashBoardActivity host; the background load and the delete
        // task read activity and application.
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
            application = (AppApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_call_log, container, false);
        // Created before loadCallLogs starts so the worker thread has a list to add to.
        callLogList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Both keys are expected in the bundle; a missing key keeps the default.
        if (bundle != null) {
            type = bundle.getString("type", type);
            viewFor = bundle.getString("viewFor", viewFor);

        }
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter starts with an empty list and receives data through updateCalls once loading
        // or filtering finishes.
        adapter = new CallLogAdapter(this.getActivity(),viewFor,this, new ArrayList<>(), new CallLogAdapter.CallItemClickListener() {
            @Override
            public void onItemClick(int callId) {

            }
        });
        recycleView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.tvNothing);
        searchEdit = (EditText) view.findViewById(R.id.editText);
        clearIcon = (ImageView) view.findViewById(R.id.ivcancel);
        clearIcon.setOnClickListener(this);
        // Hidden until the search box has text; onTextChanged toggles it on each edit.
        clearIcon.setVisibility(View.GONE);
        filteredList = new ArrayList<>();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearIcon.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text filters. Empty text, or an empty callLogList, puts the whole
                // callLogList back, so clearing "98" shows every call again.
                if (s.length() > 0 && callLogList.size() > 0) {
                    filterList(s.toString());
                } else {
                    adapter.updateCalls(callLogList,"normal");
                }
            }
        });
        // Starts the asynchronous load; the view is returned before any data arrives.
        loadCallLogs();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays false for any other request code, so only a full grant under code 12 resumes the
        // delete.
        boolean write_call_logs = false;
        if (requestCode == 11) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    Toast.makeText(getActivity(), "Call Logs Permission required for call logs", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // code 11 goes on through the same check as code 12
        if (requestCode == 11 || requestCode == 12) {
            write_call_logs = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    write_call_logs = false;
                    Toast.makeText(getActivity(), "Call Logs Permission required for call logs", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // Code 12 comes from requestCallLogPermission. On a full grant, the saved pendingObject
        // and pendingPosition go back into deleteCallLog, which now finds the permission and
        // starts DeleteCallTask.
        if(requestCode == 12 && write_call_logs){
            deleteCallLog(pendingObject,pendingPosition);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivcancel) {
            // Emptying the text fires the watcher, which hides the clear icon and restores the
            // full list.
            searchEdit.setText("");
        }
    }

    /**
     * Saves the target first, then either asks for WRITE_CALL_LOG or deletes at once; position is
     * the row index in the adapter's current list that DeleteCallDoneTask later removes.
     */
    public void deleteCallLog(JSONObject object, int position) {
        pendingObject = object;
        pendingPosition = position;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            requestCallLogPermission();
        } else {
            // Each call creates a fresh executor. The task removes the call from the system log
            // and the local database, then updates this fragment on the UI thread.
            Executors.newSingleThreadExecutor().execute(new DeleteCallTask(this,object, position));
        }
    }

    public void confirmDelete(JSONObject object, int position){
        // Only the btnConfirm button starts the delete; any other button leaves the list
        // unchanged.
        new ConfirmationDialog(dialog -> {
            if (dialog.getId()== R.id.btnConfirm){
                deleteCallLog(object, position);
            }
        }).showConfirmationDialog(requireActivity(), getString(R.string.are_you_sure_call_delete), "","", true, true);
    }

    private void loadCallLogs() {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Collects every parsed record whatever its type; it is reversed along with
                // callLogList.
                List<JSONObject> logs = new ArrayList<>();
                try {
                    JSONArray callLogs;
                    // The backup source must be a JSON array in text form. Empty text throws, and
                    // the catch below handles that case.
                    if (viewFor.equals("backupView")) {
                        callLogs = new JSONArray(application.pendingText);
                    } else {
                        callLogs = new JSONArray();
                        // Database path: each CallLog2 row becomes a JSONObject, so both sources
                        // pass through the same type filter below and reach the adapter in one
                        // form.
                        List<CallLog2> calls = DatabaseHolder.getInstance(activity).getDatabase().callLogDao().getAll();
                        if (calls.size() > 0) {
                            for (int i = 0; i < calls.size(); i++) {
                                CallLog2 mcall = calls.get(i);
                                JSONObject jsonObject = new JSONObject();
                                // callId is stored as a string, and subscription and simName both
                                // receive the subscription id.
                                jsonObject.put("callId", "" + mcall.getCallId());
                                jsonObject.put("callerName", mcall.getCallerName());
                                jsonObject.put("phNumber", mcall.getPhNumber());
                                jsonObject.put("callDayTime", mcall.getCallDayTime());
                                jsonObject.put("callDateInMilliSeconds", mcall.getCallDateWithSeconds());
                                jsonObject.put("callDurationInMilliSeconds", mcall.getCallDurationSeconds());
                                jsonObject.put("dir", mcall.getDir());
                                jsonObject.put("callDuration", mcall.getCallDuration());
                                jsonObject.put("subscription", mcall.getSubscriptionId());
                                jsonObject.put("callLogsUniqueID", mcall.getCallLogsUniqueId());
                                jsonObject.put("simName", mcall.getSubscriptionId());
                                callLogs.put(jsonObject);
                            }
                        }
                    }
                    if (callLogs.length() > 0) {
                        for (int i = 0; i < callLogs.length(); i++) {
                            JSONObject callLog = callLogs.getJSONObject(i);
                            logs.add(callLog);
                            // optString yields an empty string for a missing dir, which matches no
                            // direction, so such a record appears only under "all".
                            String dir = callLog.optString("dir");
                            // For example, with dirs Incomming, Missed, Missed and type "missed",
                            // two records go into callLogList.
                            if (type.equals("all")) {
                                callLogList.add(callLog);
                            } else if (type.equals("incomming")) {
                                if (dir.equals("Incomming")) {
                                    callLogList.add(callLog);
                                }
                            } else if (type.equals("outgoing")) {
                                if (dir != null && dir.equals("Outgoing")) {
                                    callLogList.add(callLog);
                                }
                            } else if (type.equals("missed")) {
                                if (dir != null && dir.equals("Missed")) {
                                    callLogList.add(callLog);
                                }
                            } else if (type.equals("rejected")) {
                                // The rejected view keeps both Rejected and Blocked calls.
                                if (dir.equals("Rejected") || dir.equals("Blocked")) {
                                    callLogList.add(callLog);
                                }
                            }
                        }
                    }
                    // Views are touched only on the UI thread; callLogList is complete before this
                    // post.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callLogList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("How it will Work ? \n\nInstall app in your phone then next all incoming and outgoing calls details show here");
                            } else {
                                // Reversing puts the last record read at the top, so rows A, B, C
                                // display as C, B, A.
                                Collections.reverse(callLogList);
                                Collections.reverse(logs);
                                adapter.updateCalls(callLogList,"normal");
                                if (type.equals("all")) {
                                    // The hint shows the kept count, for example "3 calls history"
                                    // for three calls.
                                    searchEdit.setHint(callLogList.size() + " calls history");
                                } else if (type.equals("incomming")) {
                                    searchEdit.setHint(callLogList.size() + " incoming calls");
                                } else if (type.equals("missed")) {
                                    searchEdit.setHint(callLogList.size() + " missed calls");
                                } else if (type.equals("outgoing")) {
                                    searchEdit.setHint(callLogList.size() + " outgoing calls");
                                } else if (type.equals("rejected")) {
                                    searchEdit.setHint(callLogList.size() + " rejected calls");
                                }
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure whose message equals this exact text leaves the views untouched.
                    // Any other failure shows the start message when nothing was loaded.
                    if (!e.getMessage().equals("End of input at character 0 of ")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callLogList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setText("Now call history start");
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void requestCallLogPermission() {
        boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // Runtime requests exist only from Android M on; below it no request is made and the
            // delete does not start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.WRITE_CALL_LOG};
                requestPermissions(permissions, 12);
            }
        } else {
            Log.e("DB", "PERMISSION GRANTED");
        }
    }

    /**
     * Rebuilds filteredList from callLogList on each call. Digits-only keys match as substrings of
     * phNumber, so "98" matches "0981". Other keys match callerName ignoring case, so "ann"
     * matches "Joanna". A key such as "+91" is not digits-only and is therefore searched as a
     * name.
     */
    private void filterList(String searchKey) {
        String nameOfFrnd;
        String number;
        filteredList.clear();
        // looping through all call logs, adding
        // those with search string as their value
        if (callLogList.size() > 0) {
            for (int i = 0; i < callLogList.size(); i++) {
                JSONObject contact = callLogList.get(i);
                if (TextUtils.isDigitsOnly(searchKey)) {
                    // if text is in numbers, search by number
                    number = contact.optString("phNumber").toLowerCase();
                    if (number.contains(searchKey)) {
                        filteredList.add(contact);
                    }
                } else {
                    // search by name
                    nameOfFrnd = contact.optString("callerName").toLowerCase();
                    if (nameOfFrnd.contains(searchKey.toLowerCase())) {
                        filteredList.add(contact);
                    }
                }
            }

        }
        // updating call list by filter
        adapter.updateCalls(filteredList,"normal");
    }
}
