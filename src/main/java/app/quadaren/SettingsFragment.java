/*
 * Shows the stored time format, theme, language and SIM names, and lets each row change or open
 * the matching setting. onAttach gets the host DashBoardActivity and PrefsManager, and
 * onCreateView inflates frag_preferences and sends every row click to onClick. showValues
 * refreshes the texts on each resume and after each click. Clearing data runs on a background
 * thread: it wipes the database's calls and backups and resets the shared call lists in
 * AppApplication.
 */
package app.quadaren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.LanguageSupportActivity;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.Backup;
import app.backup.data.DatabaseHolder;
import app.binding.PreferencesBindingBase;
import app.calllog.util.ConfirmationDialog;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * The settings screen (dashboard tab 20). Each row acts on a value the app already keeps.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener {
    public PreferencesBindingBase binding;
    public DashBoardActivity activity;
    public PrefsManager prefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment only works inside DashBoardActivity; onClick needs that
        // activity for switchToTab and showInfoDialog.
        activity = (DashBoardActivity) context;
        prefs = PrefsManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_preferences, container, false);
        binding.rlBackup.setOnClickListener(this);
        binding.rlTimeFormat.setOnClickListener(this);
        binding.rlTheme.setOnClickListener(this);
        binding.rlLanguage.setOnClickListener(this);
        binding.rlSim.setOnClickListener(this);
        binding.rlClearData.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        showValues();
    }

    public final void showValues() {
        // Each text is chosen from the current preference, so a toggle made in onClick shows its
        // new value when showValues runs right after it.
        binding.tvHours.setText(prefs.getHas24HoursFormat() ? R.string.settings_24_hours : R.string.settings_12_hours);
        binding.tvTheme.setText(prefs.getLightMode() ? R.string.settings_theme_light : R.string.settings_theme_dark);
        binding.tvLanguage.setText(prefs.getDefaultLang());
        binding.tvSelectedSim.setText(simNames());
    }

    /** The names in the stored SIM list, one a line. */
    public final String simNames() {
        StringBuilder names = new StringBuilder();
        try {
            // getSimList is parsed as a JSON array of objects: [{"simName":"A"},{"simName":"B"}]
            // gives "A\nB". An object without simName adds an empty part. A parse error ends the
            // loop and keeps the names built so far.
            JSONArray simList = new JSONArray(prefs.getSimList());
            for (int i = 0; i < simList.length(); i++) {
                names.append(i > 0 ? "\n" : "").append(simList.getJSONObject(i).optString("simName"));
            }
        } catch (Exception ignored) {
        }
        // If no name was collected, settings_no_sim is shown instead.
        return names.length() > 0 ? names.toString() : getString(R.string.settings_no_sim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlBackup) {
            // Tab 21 opens GDriveSettingsFragment on top of this screen; back returns here.
            activity.switchToTab(21, new Bundle());
        } else if (id == R.id.rlTimeFormat) {
            // The toggles write straight to PrefsManager, and the row label follows through the
            // showValues call at the end of onClick.
            prefs.setHas24HoursFormat(!prefs.getHas24HoursFormat());
        } else if (id == R.id.rlTheme) {
            // SplashActivity applies the stored mode at the next start.
            prefs.setLightMode(!prefs.getLightMode());
        } else if (id == R.id.rlLanguage) {
            startActivity(new Intent(requireActivity(), LanguageSupportActivity.class));
        } else if (id == R.id.rlSim) {
            activity.showInfoDialog(getString(R.string.settings_sim), simNames());
        } else if (id == R.id.rlClearData) {
            new ConfirmationDialog(button -> {
                if (button.getId() == R.id.btnConfirm) {
                    // clearData runs on a new single-thread executor, so the database work stays
                    // off the thread the dialog callback arrives on.
                    Executors.newSingleThreadExecutor().execute(this::clearData);
                }
            }).showConfirmationDialog(requireActivity(), getString(R.string.settings_clear_confirm), "", "", true, true);
        }
        // This runs after every click, including ones that open another screen or a dialog.
        showValues();
    }

    /** Deletes the app's stored calls and backups, and the calls the lists show. */
    public final void clearData() {
        DatabaseHolder holder = DatabaseHolder.getInstance(activity);
        // All calls go in one deleteAll. Backups are then removed one by one, by the ids in the
        // list getBackupWithoutData returns.
        holder.getDatabase().callLogDao().deleteAll();
        for (Backup backup : holder.getDatabase().backupDao().getBackupWithoutData()) {
            holder.getDatabase().backupDao().deleteById(backup.getId());
        }
        // The shared call lists and call counts then hold what is stored: nothing
        AppApplication.allCalls = new ArrayList<>();
        AppApplication.incomingCalls = new ArrayList<>();
        AppApplication.outgoingCalls = new ArrayList<>();
        AppApplication.missedCalls = new ArrayList<>();
        AppApplication.rejectedCalls = new ArrayList<>();
        AppApplication.blockedCalls = new ArrayList<>();
        AppApplication.notPickedCalls = new ArrayList<>();
        AppApplication.unknownCalls = new ArrayList<>();
        // jsonCache is emptied in place rather than replaced by a new object.
        AppApplication.jsonCache.clear();
    }
}
