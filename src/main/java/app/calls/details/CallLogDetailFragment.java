/*
 * Shows one number's call history in a vertical list inside a CallDetailsFragment parent.
 * onCreateView copies the parent's call entries, trims the number argument and filters the entries
 * against it. It then passes the result to a CallHistoryAdapter that starts empty, and item clicks
 * do nothing. With no parent fragment, the list stays empty.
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

import app.calllog.adapter.CallHistoryAdapter;
import app.backup.data.CallLog2;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the entries from CallDetailsFragment whose getPhNumber() ends as the "number" argument. They
 * are shown in reversed order.
 */
public class CallLogDetailFragment extends Fragment implements View.OnClickListener {
    public DashBoardActivity activity;
    public CallHistoryAdapter adapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a DashBoardActivity host is kept, and PrefsManager.getInstance makes sure the
        // shared preferences wrapper exists.
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
            AppApplication appApplication = (AppApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.only_recycleview, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManagerBackup = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerBackup);

        adapter = new CallHistoryAdapter(getActivity(), new ArrayList<>(), new CallHistoryAdapter.CallHistoryItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        recyclerView.setAdapter(adapter);

        // Both the arguments and their "number" value must be non-null.
        Bundle arguments = getArguments();
        ArrayList<CallLog2> callLogs = new ArrayList<>();
        // The entries are copied into a new list, so the filtering and reversing below do not
        // change the parent's list.
        CallDetailsFragment fragment = (CallDetailsFragment) getParentFragment();
        if (fragment != null) callLogs.addAll(fragment.getCallEntries());

        String number = arguments.getString("number");
        // Keeps only the last 10 characters, so "+15550001234" becomes "5550001234" and a country
        // prefix does not block a match. Shorter numbers are kept whole and match any entry that
        // ends with them.
        if (number.length() > 10) number = number.substring(number.length() - 10);

        List<CallLog2> list = new ArrayList<>();
        for(int i = 0; i < callLogs.size(); i++)
        {
            CallLog2 callLog2 = callLogs.get(i);
            // Compared by the last 10 characters, as the parent looked the entries up.
            if (callLog2.getPhNumber().endsWith(number))
            {
                list.add(callLog2);
            }
        }

        // Reversing flips the parent's order, so the parent's last matching entry is listed first.
        Collections.reverse(list);
        // Replaces the adapter's empty starting list with the filtered entries.
        adapter.updateEntries(list, "");
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }



}
