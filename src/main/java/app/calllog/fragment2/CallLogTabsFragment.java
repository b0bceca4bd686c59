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

/**
 * Hosts four CallLogFragment pages in the order all, incomming, outgoing, missed. Each page gets
 * the viewFor of this fragment.
 */
public class CallLogTabsFragment extends Fragment implements View.OnClickListener {
    DashBoardActivity activity;
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentListAdapter pagerAdapter;
    private ToolbarFragment toolbarFragment;
    private String viewFor = "callLogs";

    @Override
    public void D0(Context context) {
        super.D0(context);
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
            AppApplication application = (AppApplication) activity.getApplication();
        }
    }

    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_call_main, container, false);

        Bundle bundle = G();
        if (bundle != null) {
            // If the key is absent, the default "callLogs" stays, so the local database is the
            // source.
            if (bundle.containsKey("viewFor")) {
                viewFor = bundle.getString("viewFor");
            }

        }
        viewPager = (CustomViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        view.findViewById(R.id.ivDail).setVisibility(View.GONE);
        view.findViewById(R.id.ivDail).setOnClickListener(this);
        // The pager's state is not saved or restored with the parent view hierarchy.
        viewPager.setSaveFromParentEnabled(false);

        setupTabs();
        // The database read runs only for the local source; "backupView" skips it.
        if (!viewFor.equals("backupView")) {
            List<CallLog2> callLogs = new ArrayList<>();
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

    public void tintTabIcon(int icon) {
        Drawable tabIcon = d.j.f.a.e(B(), icon);
        tabIcon.setColorFilter(d.j.f.a.c(B(), R.color.gray2), PorterDuff.Mode.SRC_IN);
    }

    private void setTabIcons() {

        tintTabIcon(R.mipmap.call_menu_contact);
        tintTabIcon(R.mipmap.call_menu1);
        tintTabIcon(R.mipmap.call_menu4);
        tintTabIcon(R.mipmap.menu_unpressed2);
    }

    private void setToolbarTitle(String title){

        toolbarFragment = (ToolbarFragment) H().g0(R.id.frag_toolBar);

        if (toolbarFragment != null) {
            toolbarFragment.setToolbarState(title, true, false, false,false,false,false);
        }
    }

    /**
     * The order here sets the page positions. The title switch in pageChangeListener and the icon
     * indices 0 to 3 both depend on it.
     */
    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment allCalls = new CallLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "all");
        bundle.putString("viewFor", viewFor);
        allCalls.S1(bundle);
        Fragment incomming = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "incomming");
        bundle.putString("viewFor", viewFor);
        incomming.S1(bundle);
        Fragment outgoing = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "outgoing");
        bundle.putString("viewFor", viewFor);
        outgoing.S1(bundle);
        Fragment missed = new CallLogFragment();
        bundle = new Bundle();
        bundle.putString("type", "missed");
        bundle.putString("viewFor", viewFor);
        missed.S1(bundle);

        fragments.add(allCalls);
        fragments.add(incomming);
        fragments.add(outgoing);
        fragments.add(missed);
        pagerAdapter = new FragmentListAdapter(B().K(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // These indices assume exactly the four pages added above.
        tabLayout.x(0).p(R.mipmap.call_menu1);
        tabLayout.x(1).p(R.mipmap.call_menu2);
        tabLayout.x(2).p(R.mipmap.call_menu3);
        tabLayout.x(3).p(R.mipmap.call_menu4);
        viewPager.c(pageChangeListener);
        tabLayout.d(new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g_2 tab) {
                try {
                    int pos = tab.g();
                    System.out.println(pos);
                    // In this callback the icon turns gray2; in c it turns white.
                    tab.f().setColorFilter(d.j.f.a.c(B(), R.color.gray2), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                try {
                    tab.f().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(TabLayout.g_2 tab) {
            }
        });
        setToolbarTitle("All Calls");
        setTabIcons();
        tabLayout.setBackgroundColor(d.j.f.a.c(B(), R.color.colorToolbar));
        // Page 0 starts out current, so its icon is white from the first draw.
        tabLayout.x(0).f().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

    }

    ViewPager.j_2 pageChangeListener = new ViewPager.j_2() {
        @Override
        public void a(int position, float v, int i1) {

        }

        // Titles follow the page order set in setupTabs.
        @Override
        public void c(int position) {
            B().K().g0(R.id.content_frame);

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
        public void b(int i) {

        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivDail) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            B().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            d2(intent);
        }
    }

}
