/*
 * Lists the ten numbers with the most calls in one direction, chosen by the "type" argument,
 * "incoming" or "outgoing". onCreateView copies the matching shared list from AppApplication and
 * counts calls per number in a LinkedHashMap. It then sorts the entries by count in descending
 * order and turns the top entries into JSON rows holding number, name and count for a
 * TopCallerAdapter. Tapping a row hands that row's name and number to the dashboard activity
 * through switchToTab. The toolbar title and the info dialog shown from the toolbar's more icon
 * both follow the same type.
 */
package app.calllog.fragment;

import android.content.Context;
import android.content.Intent;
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

import app.backup.data.CallLog2;
import app.calllog.adapter.TopCallerAdapter;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Top10CallersByTypeFragment extends Fragment implements View.OnClickListener, ToolbarFragment.ToolbarClickListener {
    public DashBoardActivity activity;
    /**
     * Read from the arguments in onCreateView before setupToolbar runs, since the toolbar title
     * depends on it.
     */
    public String type = "";
    public TopCallerAdapter adapter;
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
        View view = inflater.inflate(R.layout.frag_top10_calls_layout, container, false);
        Bundle bundle = getArguments();
        // The arguments must exist and hold "type"; a null type makes the equals calls below
        // throw.
        type = bundle.getString("type");
        setupToolbar();

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty and is filled once by updateCallers at the end of onCreateView.
        // The click callback reads the row back from adapter.callers, so positions must match that
        // list.
        adapter = new TopCallerAdapter(getActivity(), new ArrayList<>(), new TopCallerAdapter.CallerClickListener() {
            @Override
            public void onItemClick(int position) {
                final JSONObject pd = adapter.callers.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("callerName", pd.optString("callerName"));
                bundle.putString("number", pd.optString("phNumber"));
                // optString yields an empty string when a key is missing, so the bundle never
                // receives null values.
                activity.switchToTab(16, bundle);
            }
        });

        recyclerView.setAdapter(adapter);


        LinkedHashMap<String, Integer> counts2 = new LinkedHashMap<String, Integer>();
        LinkedHashMap<String, Integer> sorted3 = new LinkedHashMap<String, Integer>();
        ArrayList<CallLog2> calls = new ArrayList<>();
        // Any other type leaves calls empty, and the screen shows an empty list.
        if (type.equals("incoming")) {
            calls.addAll(AppApplication.rangeIncomingCalls);
        } else if (type.equals("outgoing")) {
            calls.addAll(AppApplication.rangeOutgoingCalls);
        }


        // Calls are counted per getPhNumber() value, and that value is later shown as the number.
        for (CallLog2 call : calls) {
            // The first occurrence of a number inserts 1 and each later one adds one, so the map
            // keeps numbers in the order they were first seen.
            if (counts2.containsKey(call.getPhNumber())) {
                counts2.put(call.getPhNumber(), counts2.get(call.getPhNumber()) + 1);
            } else {
                counts2.put(call.getPhNumber(), 1);
            }
        }

        // Sort the counts in descending order.
        Object[] entries = counts2.entrySet().toArray();
        // Arrays.sort on objects is stable, so numbers with equal counts keep their first-seen
        // order: counts A=2, B=5, C=2 sort to B, A, C.
        Arrays.sort(entries, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Map.Entry<String, Integer>) o2).getValue().compareTo(((Map.Entry<String, Integer>) o1).getValue());
            }
        });
        // Rebuilding a LinkedHashMap from the sorted array keeps the ranking for the positional
        // lookups below.
        for (Object e : entries) {
            sorted3.put(((Map.Entry<String, Integer>) e).getKey(), ((Map.Entry<String, Integer>) e).getValue());
        }

        List<JSONObject> callers = new ArrayList<>();
        // Any exception stops building rows; rows added before it stay and are shown.
        try {
            if (sorted3.size() >= 10) {
                // keySet().toArray() is rebuilt on each pass and indexed by rank, so row i holds
                // the i-th highest count.
                for (int i = 0; i < 10; i++) {
                    JSONObject obj = new JSONObject();
                    String fileDates = (String) sorted3.keySet().toArray()[i];
                    String val = String.valueOf(sorted3.get(fileDates));

                    // The name comes from the first entry in the chosen list with the same key.
                    // With no match, "callerName" is absent and reads as "".
                    for (int c = 0; c < calls.size(); c++) {
                        CallLog2 call = calls.get(c);
                        if (fileDates.equals(call.getPhNumber())) {
                            obj.put("callerName", call.getCallerName());
                            break;
                        }
                    }

                    obj.put("phNumber", fileDates);

                    // The count is stored as a string, for example "5".
                    obj.put("totalCalls", val);

                    callers.add(obj);
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    JSONObject obj = new JSONObject();
                    String fileDates = (String) sorted3.keySet().toArray()[i];
                    String val = String.valueOf(sorted3.get(fileDates));

                    for (int c = 0; c < calls.size(); c++) {
                        CallLog2 call = calls.get(c);
                        if (fileDates.equals(call.getPhNumber())) {
                            obj.put("callerName", call.getCallerName());
                            break;
                        }
                    }

                    obj.put("phNumber", fileDates);

                    obj.put("totalCalls", val);

                    callers.add(obj);
                }
            }
        } catch (Exception e) {
        }

        adapter.updateCallers(callers);
        return view;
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
     * Finds the toolbar in the parent fragment manager, and leaves the title empty for any type
     * other than the two known ones. The fragment registers itself as the toolbar's listener so
     * that its onIconClick is called.
     */
    public final void setupToolbar() {
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        String string = "";
        if (toolbar != null) {
            if (type.equals("incoming")) {
                string = getString(R.string.top_10_incoming_calls);
            } else if (type.equals("outgoing")) {
                string = getString(R.string.top_10_outgoing_calls);
            }
            ToolbarFragment toolbarFragment = toolbar;
            toolbarFragment.setToolbarState(string, true, false, false, false, false, true);
            toolbar.setListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onIconClick(View view) {
        // Only the more icon is handled. The dialog text matches the current type, and any other
        // type shows nothing.
        if (view.getId() == R.id.relMore) {
            if (type.equals("incoming")) {
                activity.showInfoDialog("Info", getString(R.string.top_10_incoming));
            } else if (type.equals("outgoing")) {
                activity.showInfoDialog("Info", getString(R.string.top_10_outgoing));

            }
        }
    }
}
