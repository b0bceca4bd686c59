/*
 * Shows a ranking of up to ten callers built from maps passed in the arguments rather than
 * computed here. onCreateView reads "topperList", a number-to-count map, and "hashNameNum", a
 * number-to-name map. It takes the first ten numbers in the count map's iteration order and builds
 * JSON rows of number, name and count for a TopCallerAdapter. Tapping a row passes its name and
 * number to the dashboard activity through switchToTab.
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

import app.calllog.adapter.TopCallerAdapter;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Top10CallersFragment extends Fragment implements View.OnClickListener {
    public DashBoardActivity activity;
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
        setupToolbar();

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty, and the click callback reads the tapped row from
        // adapter.callers, so positions follow the list given to updateCallers.
        adapter = new TopCallerAdapter(getActivity(), new ArrayList<>(), new TopCallerAdapter.CallerClickListener() {
            @Override
            public void onItemClick(int position) {
                final JSONObject pd = adapter.callers.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("callerName", pd.optString("callerName"));
                bundle.putString("number", pd.optString("phNumber"));
                activity.switchToTab(16, bundle);
            }
        });
        recyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        HashMap<String, Integer> topperList;
        Map hashNameNum;
        // Both maps must be present in the arguments. The ranking relies on the count map's
        // iteration order, so that map must already be ordered by count.
        topperList = (HashMap<String, Integer>) bundle.getSerializable("topperList");
        hashNameNum = (Map) bundle.getSerializable("hashNameNum");
        List<JSONObject> callers = new ArrayList<>();
        // A missing map or any other exception stops row building; rows already added are still
        // shown, and there are none if a map is null.
        try {
            // With ten or more entries only the first ten are taken; with fewer, every entry
            // becomes a row.
            if (topperList.size() >= 10) {
                for (int i = 0; i < 10; i++) {

                    JSONObject obj = new JSONObject();
                    String fileDates = (String) topperList.keySet().toArray()[i];
                    String val = String.valueOf(topperList.get(fileDates));
                    // A number missing from hashNameNum gives null here. JSONObject.put with a
                    // null value removes the key, so the click handler's optString later reads an
                    // empty name.
                    String con = (String) hashNameNum.get(fileDates);

                    obj.put("phNumber", fileDates);
                    obj.put("callerName", con);
                    obj.put("totalCalls", val);
                    callers.add(obj);

                }
            } else {
                for (int i = 0; i < topperList.size(); i++) {
                    JSONObject obj = new JSONObject();
                    String fileDates = (String) topperList.keySet().toArray()[i];
                    String val = String.valueOf(topperList.get(fileDates));
                    String con = (String) hashNameNum.get(fileDates);

                    obj.put("phNumber", fileDates);
                    obj.put("callerName", con);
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
     * Sets the top-callers title on the shared toolbar when the parent fragment manager holds one.
     */
    public final void setupToolbar() {
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (toolbar != null) {
            String string = getString(R.string.top_10_callers);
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
