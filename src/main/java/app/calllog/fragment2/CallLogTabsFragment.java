/*
 * Hosts four CallLogFragment pages in a swipeable pager with icon tabs: all, incoming, outgoing
 * and missed. It passes its own viewFor to every page. setupTabs builds the pages and the tabs,
 * and ties selection both to the icon tint and to the title of a child ToolbarFragment. Outside
 * the backup view it also reads all stored calls on a worker thread into a local list.
 */
package app.calllog.fragment2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.adapter.FragmentListAdapter;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CallLogTabsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only for a DashBoardActivity host; the database read below uses it.
     */
    DashBoardActivity activity;
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentListAdapter pagerAdapter;
    private ToolbarFragment toolbarFragment;
    /**
     * Copied into every page's arguments; "backupView" also skips the database read here.
     */
    private String viewFor = "callLogs";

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
        View view = inflater.inflate(R.layout.frag_call_main, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the key the default "callLogs" stays.
            if (bundle.containsKey("viewFor")) {
                viewFor = bundle.getString("viewFor");
            }

        }
        viewPager = (CustomViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The dial button starts hidden; its click handler opens the dialer.
        view.findViewById(R.id.ivDail).setVisibility(View.GONE);
        view.findViewById(R.id.ivDail).setOnClickListener(this);
        // Keeps the pager out of the parent's saved-state dispatch, so its state is not restored
        // with the view hierarchy.
        viewPager.setSaveFromParentEnabled(false);

        // Must run after the pager and tab layout are found, since it binds them together.
        setupTabs();
        if (!viewFor.equals("backupView")) {
            List<CallLog2> callLogs = new ArrayList<>();
            // The list is filled asynchronously on a new single-thread executor, and read failures
            // are swallowed.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<CallLog2> calls = DatabaseHolder.getInstance(activity).getDatabase().callLogDao().getAll();
                        callLogs.addAll(calls);
                    } catch (Exception e) {

                    }
                }
            });
            callLogs.size();
        }
        return view;
    }

    /**
     * Loads the drawable for icon and applies a gray2 SRC_IN color filter to it.
     */
    public void tintTabIcon(int icon) {
        Drawable tabIcon = ContextCompat.getDrawable(getActivity(), icon);
        tabIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray2), PorterDuff.Mode.SRC_IN);
    }

    private void setTabIcons() {

        tintTabIcon(R.mipmap.call_menu2);
        tintTabIcon(R.mipmap.call_menu1);
        tintTabIcon(R.mipmap.call_menu4);
        tintTabIcon(R.mipmap.call_menu3);
    }

    private void setToolbarTitle(String title){

        // Looks up the toolbar fragment by id in the child manager on every call; if none is found
        // the title is not set.
        toolbarFragment = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);

        if (toolbarFragment != null) {
            toolbarFragment.setToolbarState(title, true, false, false,false,false,false);
        }
    }

    /**
     * Each page gets its own Bundle with type and viewFor. List order sets page order, so index 1
     * is "incomming" and index 3 is "missed".
     */
    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment allCalls = new CallLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "all");
        bundle.putString("viewFor", viewFor);
        allCalls.setArguments(bundle);
        Fragment incomming = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "incomming");
        bundle.putString("viewFor", viewFor);
        incomming.setArguments(bundle);
        Fragment outgoing = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "outgoing");
        bundle.putString("viewFor", viewFor);
        outgoing.setArguments(bundle);
        Fragment missed = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "missed");
        bundle.putString("viewFor", viewFor);
        missed.setArguments(bundle);

        fragments.add(allCalls);
        fragments.add(incomming);
        fragments.add(outgoing);
        fragments.add(missed);
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has made one tab per page, so indexes 0 to 3 exist, and the icons
        // follow page order.
        tabLayout.getTabAt(0).setIcon(R.mipmap.call_menu1);
        tabLayout.getTabAt(1).setIcon(R.mipmap.call_menu2);
        tabLayout.getTabAt(2).setIcon(R.mipmap.call_menu3);
        tabLayout.getTabAt(3).setIcon(R.mipmap.call_menu4);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The newly selected tab's icon is tinted white and the previously selected one gray2.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    int pos = tab.getPosition();
                    System.out.println(pos);
                    // In this callback the icon turns gray2; in onTabSelected it turns white.
                    tab.getIcon().setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray2), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setToolbarTitle("All Calls");
        setTabIcons();
        tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
        // Tab 0 is selected at start without a selection callback, so it is tinted white here.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);

            // The page index maps to the toolbar title; for example, swiping to index 2 shows
            // "Outgoing Calls".
            switch (position) {
                case 0:
                    setToolbarTitle("All Calls");
                    break;
                case 1:
                    setToolbarTitle("Incoming Calls");
                    break;
                case 2:
                    setToolbarTitle("Outgoing Calls");
                    break;
                case 3:
                    setToolbarTitle("Missed Calls");
                    break;
                case 4:
                    setToolbarTitle("Contact List");
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivDail) {
            // ACTION_DIAL opens the dialer without placing a call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            startActivity(intent);
        }
    }

}
