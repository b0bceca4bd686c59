/*
 * Hosts the dashboard. onCreate binds activity_dashboard and wires the five menu entries and the
 * dial-pad button. On a fresh start it also adds the toolbar, opens menu entry 0 and starts the
 * call-log sync. Screens are swapped into content_frame through showFragment: selectMenu clears
 * the back stack first, while showMainFragment and switchToTab stack the new screen on top.
 * refreshCallHistoryInBackground enqueues a WorkManager job and observes it until onSyncProgress
 * sees it done; that method then hides the overlay and rebuilds the shown screen. The other
 * methods serve the fragments: dialogs, outside intents, the rating prompt, Drive upload and
 * backup restore.
 */
package com.bin.calllogs.activty;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bin.calllogs.R;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.service.RestoreService;
import com.bin.calllogs.utils.workmanager.ForegroundWorker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.backup.data.DatabaseHolder;
import app.binding.DialpadScreenBinding;
import app.calllog.fragment2.CallLogTabsFragment;
import app.calllog.util.CallLogUtils;
import app.calllog.util.PrefsManager;
import app.quadaren.CallLogReportFragment;
import app.ui.gdrive.DriveBackupManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * The app's main screen. Its content frame shows the screens of the bottom menu (five entries) and
 * those other screens open through switchToTab; above it sits the dashboard's toolbar, below it the
 * menu card and the dial-pad button. On start it copies the phone's call log into the database and
 * rebuilds the shared call lists (ForegroundWorker, type "normal").
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any click listener is attached. Fragments read it through getBinding.
     */
    public Binding binding;
    public View bottomTabCard;
    public View dialPadFab;
    public DriveBackupManager driveBackupHelper;
    public PrefsManager prefs;

    /**
     * The views that the dashboard's screens reach: the bound layout, the ad bar on top of the menu
     * (hidden once the report stops) and the progress shown over the content while the call log is synced.
     */
    public static final class Binding {
        public final DialpadScreenBinding screen;
        public final View topBar;
        public final View overlayView;

        public Binding(DialpadScreenBinding screen, View topBar, View overlayView) {
            this.screen = screen;
            this.topBar = topBar;
            this.overlayView = overlayView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialpadScreenBinding screen = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        // topBar comes from findViewById, so it is null if the layout has no relBannerAdmob view.
        // overlayView is the layout's progressBar.
        binding = new Binding(screen, findViewById(R.id.relBannerAdmob), screen.progressBar);
        bottomTabCard = screen.cvCard;
        dialPadFab = screen.floatingDailopad;
        prefs = PrefsManager.getInstance(this);
        driveBackupHelper = new DriveBackupManager(this);

        screen.relMenu1.setOnClickListener(this);
        screen.relMenu2.setOnClickListener(this);
        screen.relMenu3.setOnClickListener(this);
        screen.relMenu4.setOnClickListener(this);
        screen.relMenu5.setOnClickListener(this);
        screen.floatingDailopad.setOnClickListener(this);

        // When the activity is recreated, the fragment manager restores the toolbar and content
        // screens, so adding them again would duplicate them. The sync is skipped in that case
        // too.
        if (savedInstanceState == null) {
            // commitNow adds the toolbar synchronously, before selectMenu queues the first content
            // screen.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_toolBar, new ToolbarFragment()).commitNow();
            selectMenu(0);
            // Nothing else copies the phone's call log into the database.
            refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
        }
    }

    public Binding getBinding() {
        return binding;
    }

    public View getBottomTabCard() {
        return bottomTabCard;
    }

    public View getDialPadFab() {
        return dialPadFab;
    }

    @Override
    public void onClick(View v) {
        // Menu entries 1 to 5 become indices 0 to 4 for selectMenu. The dial-pad button opens the
        // keypad sheet instead of a screen.
        int id = v.getId();
        if (id == R.id.relMenu1) {
            selectMenu(0);
        } else if (id == R.id.relMenu2) {
            selectMenu(1);
        } else if (id == R.id.relMenu3) {
            selectMenu(2);
        } else if (id == R.id.relMenu4) {
            selectMenu(3);
        } else if (id == R.id.relMenu5) {
            selectMenu(4);
        } else if (id == R.id.floatingDailopad) {
            new app.calllogs.dialpad.KeypadBottomSheet().show(getSupportFragmentManager(), "keypad");
        }
    }

    /**
     * Marks the menu entry and shows its screen in place of everything opened before.
     */
    public void selectMenu(int index) {
        ImageView[] icons = {binding.screen.ivMenu1, binding.screen.ivMenu2, binding.screen.ivMenu3,
                binding.screen.ivMenu4, binding.screen.ivMenu5};
        TextView[] labels = {binding.screen.tvMenu1, binding.screen.tvMenu2, binding.screen.tvMenu3,
                binding.screen.tvMenu4, binding.screen.tvMenu5};
        for (int i = 0; i < icons.length; i++) {
            // Only the entry at index gets the selected color. An index outside 0 to 4 leaves all
            // five entries unselected, and menuFragment then returns null, so no screen is shown.
            int color = ContextCompat.getColor(this, i == index ? R.color.start_menu_selected : R.color.start_menu_unselected);
            icons[i].setColorFilter(color);
            labels[i].setTextColor(color);
        }
        // POP_BACK_STACK_INCLUSIVE with a null name discards every stacked screen, so back cannot
        // return to screens opened from another menu entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = menuFragment(index);
        if (fragment != null) {
            // Not added to the back stack, so this screen replaces the previous root screen.
            showFragment(fragment, null, false);
        }
    }

    /**
     * The screen of each menu entry: 0 call-log report, 1 analytics, 2 contacts, 3 backup, 4 More.
     */
    public Fragment menuFragment(int index) {
        switch (index) {
            case 0:
                // These arguments are set here; a non-null bundle later passed to showFragment
                // replaces them. selectMenu passes none, so the report keeps type "all".
                Fragment report = new CallLogReportFragment();
                report.setArguments(new Bundle());
                report.requireArguments().putString("type", "all");
                report.requireArguments().putString("viewFor", "all_Call_History");
                return report;
            case 1: return new app.quadaren.QuadaRenFragment();
            case 2: return new app.quadaren.ContactCallsFragment();
            case 3: return new app.quadaren.BackupFragment();
            case 4:
                return new app.quadaren.MoreFragment();
            default:
                return null;
        }
    }

    /**
     * Opens a menu entry's screen with arguments, over the current one (back returns to it).
     */
    public void showMainFragment(int index, Bundle bundle) {
        // Unlike selectMenu, this neither pops the back stack nor recolors the menu; the
        // highlighted entry stays as it was.
        Fragment fragment = menuFragment(index);
        if (fragment != null) {
            showFragment(fragment, bundle, true);
        }
    }

    /**
     * Opens the screen of a tab index with its arguments, over the current one (back returns to
     * it).
     */
    public void switchToTab(int index, Bundle bundle) {
        Fragment fragment = null;
        // Indices with no case, such as 15, 18 or 19, leave fragment null, and nothing opens.
        switch (index) {
            case 9: fragment = new app.calllog.fragment.TopCallerFragment(); break;
            case 10: fragment = new app.calllog.fragment.LongestCallFragment(); break;
            case 11: fragment = new app.calllog.fragment.Top10CallersFragment(); break;
            case 12: fragment = new app.calllog.fragment.Top10CallersByTypeFragment(); break;
            case 13: fragment = new app.calllog.fragment.Top10CallsFragment(); break;
            case 14: fragment = new app.calllog.fragment.AverageCallsFragment(); break;
            case 6:
                fragment = new CallLogTabsFragment();
                break;
            case 7: fragment = new app.calls.details.StaticsFragment(); break;
            case 8: fragment = new app.ui.gdrive.GDriveBackupFragment(); break;
            case 16: fragment = new app.calls.details.CallDetailsFragment(); break;
            case 17: fragment = new app.ui.gdrive.BackupLocalFragment(); break;
            case 20:
                fragment = new app.quadaren.SettingsFragment();
                break;
            case 21: fragment = new app.ui.gdrive.GDriveSettingsFragment(); break;
            default:
                break;
        }
        if (fragment != null) {
            showFragment(fragment, bundle, true);
        }
    }

    /**
     * A null bundle keeps any arguments the fragment already has, such as those menuFragment sets
     * for index 0.
     */
    public void showFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this commit run after onSaveInstanceState. The cost is that
        // the change is lost if the activity is then recreated from saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs the call-log sync again (ForegroundWorker, type "normal"), which copies new calls into the
     * database and rebuilds the shared lists; when its progress reaches 100 the given screen (or the
     * one shown) is built again from them. May be called from any thread.
     */
    public void refreshCallHistoryInBackground(Fragment fragment, String tag) {
        // Posted to the UI thread because the overlay may only be changed there, and
        // LiveData.observe must be called on the main thread.
        runOnUiThread(() -> {
            binding.overlayView.setVisibility(View.VISIBLE);
            // addTag labels the request with the caller's tag, which WorkManager can use to query
            // or cancel the work.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ForegroundWorker.class)
                    .setInputData(new Data.Builder().putString("type", "normal").build())
                    .addTag(tag)
                    .build();
            WorkManager workManager = WorkManager.getInstance(this);
            workManager.enqueue(request);
            LiveData<WorkInfo> workInfo = workManager.getWorkInfoByIdLiveData(request.getId());
            // The observer is bound to this activity's lifecycle, so updates stop once the
            // activity is destroyed.
            workInfo.observe(this, new FunctionObserver(info -> {
                onSyncProgress(workInfo, (WorkInfo) info, fragment);
                return Unit.INSTANCE;
            }));
        });
    }

    public void onSyncProgress(LiveData<WorkInfo> workInfo, WorkInfo info, Fragment fragment) {
        // Goes on only when progress reports 100 or the work has reached a finished state
        // (succeeded, failed or cancelled); null info and earlier updates are ignored. Example:
        // progress 40 while running returns here, and progress 0 with state SUCCEEDED goes on.
        if (info == null || (info.getProgress().getInt("Progress", 0) != 100 && !info.getState().isFinished())) {
            return;
        }
        // Observers are removed first, so this block runs once per sync even though a finished job
        // can deliver more updates after progress reaches 100.
        workInfo.removeObservers(this);
        binding.overlayView.setVisibility(View.GONE);
        Fragment shown = fragment != null ? fragment : getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown != null && shown.isAdded() && !isFinishing()) {
            // Detaching and then attaching in two immediate commits destroys the fragment's view
            // and builds it again.
            shown.getParentFragmentManager().beginTransaction().detach(shown).commitNowAllowingStateLoss();
            shown.getParentFragmentManager().beginTransaction().attach(shown).commitNowAllowingStateLoss();
            // content_frame is looked up again, so the report is refreshed whether or not it was
            // the fragment passed in.
            Fragment report = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (report instanceof CallLogReportFragment) {
                ((CallLogReportFragment) report).refreshPages(); // the report keeps its view and pages: reload each
            }
        }
    }

    public Spanned toSpanned(String message) {
        // FROM_HTML_MODE_COMPACT needs API 24. Older versions use the single-argument form, which
        // is deprecated from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(message);
        }
    }

    public void showInfoDialog(String title, String message) {
        showMessageDialog(title, message);
    }

    public void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(toSpanned(message))
                .setPositiveButton(R.string.start_ok, null)
                .show();
    }

    /**
     * Tells where a report ("csv" or "pdf") was saved.
     */
    public void showDownloadDialog(String type, java.io.File file) {
        // Example: type "pdf" gives the title "PDF", and start_file_saved is filled with "PDF" and
        // the file's absolute path.
        showMessageDialog(type.toUpperCase(), getString(R.string.start_file_saved, type.toUpperCase(), file.getAbsolutePath()));
    }

    /**
     * Asks before restoring a backup's calls (JSON text) into the phone's call log; RestoreService
     * writes them and replies through the messenger, then the sync copies them into the lists.
     */
    public void showBackupConfirmDialog(String content) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_restore_title)
                .setMessage(R.string.start_restore_confirm)
                .setNegativeButton(R.string.start_no, null)
                .setPositiveButton(R.string.start_yes, (dialog, which) -> {
                    // The handler runs on the main looper, so the toast and the new sync start on
                    // the UI thread when RestoreService replies. Any message it sends counts as
                    // done.
                    Handler handler = new Handler(Looper.getMainLooper(), message -> {
                        Toast.makeText(this, R.string.start_restore_done, Toast.LENGTH_SHORT).show();
                        refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
                        return true;
                    });
                    Intent intent = new Intent(this, RestoreService.class);
                    // The backup text and a Messenger for the reply travel as intent extras. The
                    // service answers by sending a Message through the Messenger to handler.
                    intent.putExtra("restore", content);
                    intent.putExtra("messenger", new Messenger(handler));
                    startService(intent);
                })
                .show();
    }

    public void callPhoneNumber(String number) {
        // Places the call directly when CALL_PHONE is granted. Otherwise the same tel: Uri is sent
        // as ACTION_DIAL, which opens the dialer with the number but does not call.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            intent.setAction(Intent.ACTION_DIAL);
        }
        startOutsideActivity(intent, R.string.start_no_app);
    }

    /**
     * Opens a WhatsApp chat with the number. A dialled (outgoing) number without a country code
     * gets the SIM country's dialling code.
     */
    public void contactPhoneNumber(String number, boolean isOutgoing) {
        // Keeps only digits and '+'. Example: outgoing "0123 456" with code "44" becomes
        // "44123456". An incoming number, or one that already starts with '+', keeps its digits.
        // Any '+' is stripped when the link is built.
        String phone = number.replaceAll("[^0-9+]", "");
        if (isOutgoing && !phone.startsWith("+")) {
            String code = CallLogUtils.getDialingCountryCode(this);
            if (code != null) {
                phone = code + phone.replaceFirst("^0+", "");
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?phone=" + phone.replace("+", "")));
        // setPackage limits the intent to WhatsApp. If WhatsApp is not installed,
        // startOutsideActivity catches the failure and shows start_no_whatsapp.
        intent.setPackage("com.whatsapp");
        startOutsideActivity(intent, R.string.start_no_whatsapp);
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.start_share_text,
                "https://play.google.com/store/apps/details?id=" + getPackageName()));
        // createChooser asks the user to pick a target app each time.
        startOutsideActivity(Intent.createChooser(intent, getString(R.string.start_share_with)), R.string.start_no_app);
    }

    public void sendFeedbackEmail(String subject) {
        // ACTION_SENDTO with a bare mailto: Uri limits the choice to mail apps. The address and
        // subject go in extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.start_feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startOutsideActivity(intent, R.string.start_no_app);
    }

    /**
     * Asks for a rating once, from the third start of the app on.
     */
    public void checkRatingPrompt() {
        // Needs at least three launches and a prompt that was never shown before. The flag is
        // saved before the dialog opens, so a dismissal with Later does not bring it back.
        if (!prefs.getHasFirstTimeReviewShown() && prefs.getLaunchCount() >= 3) {
            prefs.setHasFirstTimeReviewShown(true);
            prefs.setShownDateOfReview(CallLogUtils.getCurrentDate());
            showRatingDialog();
        }
    }

    public void showRatingDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_rate_title)
                .setMessage(R.string.start_rate_text)
                .setNegativeButton(R.string.start_later, null)
                .setPositiveButton(R.string.start_rate_now, (dialog, which) -> {
                    // Recorded as soon as the user taps rate, whether or not the store page then
                    // opens.
                    prefs.setHasGiven5Star(true);
                    startOutsideActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())), R.string.start_no_app);
                })
                .show();
    }

    public void onContactDeleted() {
        Toast.makeText(this, R.string.start_contact_deleted, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads the backup text held in AppApplication.backupContent to Drive; the local backup row
     * named name then records the Drive file.
     */
    public void startCloudBackup(String name) {
        driveBackupHelper.setBackupCallback(file -> {
            // A null file or a null id counts as a failed upload. On success the database update
            // runs on its own thread while the toast shows at once.
            if (file != null && file.getId() != null) {
                Executors.newSingleThreadExecutor().execute(() -> DatabaseHolder.getInstance(this).getDatabase()
                        .backupDao().updateBackup("Google Drive", file.getId(), name));
                Toast.makeText(this, R.string.start_backup_uploaded, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.start_backup_failed, Toast.LENGTH_SHORT).show();
            }
        });
        driveBackupHelper.execute2("create_backup", "");
    }

    public void startOutsideActivity(Intent intent, int notFoundMessage) {
        // Any intent that no installed app can handle ends in the given toast instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, notFoundMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Google sign-in started by DriveBackupManager: keep the account, then run the action
            // that waited for it.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(this, account -> {
                prefs.setSignEmail(account.getEmail());
                prefs.setSignName(account.getDisplayName());
                // An account with no Account object stores an empty type.
                prefs.setSignType(account.getAccount() != null ? account.getAccount().type : "");
                driveBackupHelper.execute2("sing_done", "");
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (shown != null) {
                    // Detach and attach in one transaction rebuild the shown screen's view after
                    // sign-in.
                    getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commitAllowingStateLoss();
                }
            });
        } else if (requestCode == 501 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A backup file picked for restore
            StringBuilder text = new StringBuilder();
            // try-with-resources closes the stream. A null stream from openInputStream makes the
            // reader throw, which leads to the failure dialog.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their line breaks, which in JSON text are only
                    // whitespace between tokens.
                    text.append(line);
                }
                showBackupConfirmDialog(text.toString());
            } catch (Exception e) {
                // Any read error shows the restore-failed message instead of the confirm dialog.
                showMessageDialog(getString(R.string.start_restore_title), getString(R.string.start_restore_failed));
            }
        }
    }
}
