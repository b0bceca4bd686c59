/*
 * Builds the More screen, a set of rows that open settings, the subscription screen, feedback
 * emails, sharing, rating, the privacy page, or a request to become the default dialer.
 * onCreateView inflates the data-binding layout and registers the fragment as the click listener
 * on each row. onClick dispatches on the clicked view's id, and most actions are delegated to the
 * DashBoardActivity stored by onAttach. onStart adjusts that activity's bottom tabs and dial pad
 * button each time the screen starts.
 */
package app.quadaren;

import android.annotation.SuppressLint;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.SubscriptionActivity;
import com.bin.calllogs.fragment.home.ToolbarFragment;

import app.binding.SettingsBindingBase;
import app.calllog.util.AnalyticsLogger;
import app.calllog.util.PrefsManager;

public final class MoreFragment extends Fragment implements View.OnClickListener {
    public SettingsBindingBase binding;
    /**
     * Set in onAttach only for a DashBoardActivity host; onStart and most click actions
     * dereference it.
     */
    public DashBoardActivity activity;
    public ToolbarFragment toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            activity = (DashBoardActivity) context;
            PrefsManager.getInstance(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.frag_more, container, false);
        binding = (SettingsBindingBase) inflate;
        setupToolbar();
        // onClick matches on view ids, so each layout registered here acts only if its id is one
        // of those tested there.
        binding.rateLayout.setOnClickListener(this);
        binding.suggestionLayout.setOnClickListener(this);
        binding.subscriptionLayout.setOnClickListener(this);
        binding.bugsReportLayout.setOnClickListener(this);
        binding.settingsLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);
        binding.helpLayout.setOnClickListener(this);
        binding.shareLayout.setOnClickListener(this);
        binding.defaultDialerLayout.setOnClickListener(this);

        binding.versionText.setText("" + "1.8.4");
        View root2 = binding.getRoot();
        return root2;
    }

    // Lifecycle callback: shows the bottom tabs and hides the dial pad button.
    @Override
    public void onStart() {
        super.onStart();

        activity.getBottomTabCard().setVisibility(View.VISIBLE);
        activity.getDialPadFab().setVisibility(View.GONE);

    }

    @SuppressLint("InlinedApi")
    public final void requestDialerRole() {
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = requireActivity().getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                startActivityForResult(roleRequestIntent, 1001);
            }
        } else {
            Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", requireActivity().getPackageName());
            try {
                startActivityForResult(intent, 1001);
            } catch (Exception ignored) {

            }
        }
    }

    public final void setupToolbar() {
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (toolbar != null) {
            String string = getString(R.string.text_more);
            ToolbarFragment toolbarFragment = toolbar;
            toolbarFragment.setToolbarState(string, false, false, false, false, false, false);
        }

    }

    @Override
    public void onClick(View v) {
        // A null view maps to a null id, which fails every test below, so nothing happens.
        Integer id = v != null ? v.getId() : null;
        // Each level handles one id in its else branch, in this order: settings, subscription,
        // help, suggestion, bug report and share, then rate, privacy and default dialer.
        if (id == null || id != R.id.rlSettings) {
            if (id == null || id != R.id.rlSubscription) {

                if (id == null || id != R.id.rlHelp) {
                    if (id == null || id != R.id.rlSuggestion) {
                        if (id == null || id != R.id.rlBugsReport) {

                            if (id == null || id != R.id.rlShare) {
                                if (id != null && id == R.id.rlRate) {
                                    DashBoardActivity dashBoardActivity = activity;
                                    dashBoardActivity.showRatingDialog();
                                } else if (id == null || id != R.id.rlPrivacy) {
                                    if (id != null && id == R.id.rlDefaultDailer) {
                                        requestDialerRole();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://privacy.example/privacy.html"));
                                    startActivity(intent);
                                }
                            } else {
                                DashBoardActivity dashBoardActivity = activity;
                                dashBoardActivity.shareApp();
                            }
                        } else {
                            DashBoardActivity dashBoardActivity = activity;
                            // The three feedback rows all call sendFeedbackEmail and differ only
                            // in the label passed.
                            dashBoardActivity.sendFeedbackEmail("Bugs Report");
                        }
                    } else {
                        DashBoardActivity dashBoardActivity = activity;
                        dashBoardActivity.sendFeedbackEmail("Suggestions");
                    }
                } else {
                    DashBoardActivity dashBoardActivity = activity;
                    dashBoardActivity.sendFeedbackEmail("Help");
                }
            } else {
                // The analytics event is logged before the subscription screen opens, and the
                // slide animation is applied after startActivity.
                new AnalyticsLogger().logEcommerceEvent("rlSubscription", "Subscription Screen", "", requireActivity());
                Intent intent = new Intent(requireActivity(), SubscriptionActivity.class);
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        } else {
            DashBoardActivity dashBoardActivity = activity;
            // Settings opens by switching the dashboard's tab with an empty bundle.
            dashBoardActivity.switchToTab(20, new Bundle());
        }
    }
}
