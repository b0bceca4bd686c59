/*
 * Builds DashBoardActivity under Robolectric on StandInPhone's sample data, then drives the dial
 * pad sheet, the More menu, settings, language and subscription screens by clicks. Each test
 * checks the intents, toasts, dialogs, preferences or database rows that result. shown idles the
 * main looper before reading content_frame, so fragment transactions from a click have run first.
 * db runs Room work on a separate thread and blocks for the result. reset restores the English
 * default locale, which the language test changes, and the process state.
 */
package com.bin.calllogs.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.LanguageSupportActivity;
import com.bin.calllogs.activty.SplashActivity;
import com.bin.calllogs.activty.SubscriptionActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.start.AppProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

import app.backup.data.Backup;
import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.util.PrefsManager;
import app.calllogs.dialpad.KeypadBottomSheet;
import app.quadaren.MoreFragment;
import app.quadaren.SettingsFragment;
import standin.phone.StandInPhone;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The dial pad, More, settings, language and subscription screens, reached from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Built fresh by dashboard before each test.
     */
    DashBoardActivity board;
    /**
     * Read and written by the tests to set up the screens and to check what they store.
     */
    PrefsManager prefs;

    @Before
    public void dashboard() throws Exception {
        // Providers and sample phone data are set up before the dashboard is built.
        AppProcess.startProviders();
        StandInPhone.installSample();
        prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        board = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
    }

    @After
    public void reset() {
        // The language test moves the default locale, so later tests start in English again.
        Locale.setDefault(Locale.ENGLISH);
        AppProcess.reset();
    }

    Fragment shown() {
        // Runs the queued main-looper work first, so a fragment committed by a click is already in
        // content_frame.
        shadowOf(Looper.getMainLooper()).idle();
        return board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static <T> T db(Callable<T> task) throws Exception {
        // Room rejects database access on the main thread by default, so the task runs on a new
        // single-thread executor; get blocks and rethrows a failure of the task wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    @Test
    public void dialPadBuildsPlusNumberFromLongPressedZeroAndCallsIt() {
        board.getDialPadFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeypadBottomSheet sheet = (KeypadBottomSheet) board.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KeypadBottomSheet).findFirst().get();
        RecyclerView keys = sheet.menuRecycler;
        EditText number = sheet.numberInput;

        // a real long press on 0: down, held past the long-press time, up
        View zero = keys.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ll_menu);
        long down = SystemClock.uptimeMillis();
        zero.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper past getLongPressTimeout while the finger is still down lets the
        // long press fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The same downTime ties the up event to the down event as one gesture.
        zero.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+", number.getText().toString());

        // Positions 0 and 1 add 1 and 2 after the plus.
        keys.findViewHolderForAdapterPosition(0).itemView.performClick();
        keys.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("+12", number.getText().toString());
        sheet.rootView.findViewById(R.id.llCall).performClick();
        // The started activity's data carries the typed number as its scheme-specific part.
        assertEquals("+12", shadowOf(board).getNextStartedActivity().getData().getSchemeSpecificPart());

        // backspace, then WhatsApp with two characters only shows the toast
        sheet.clearButton.performClick();
        assertEquals("+1", number.getText().toString());
        sheet.rootView.findViewById(R.id.ivWhats).performClick();
        // Two characters are too short for a phone number, so only the toast appears.
        assertEquals(board.getString(R.string.valid_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreIsTheFifthEntryAndItsRowsStartTheirIntents() {
        // relMenu5 opens More, which hides the dial pad button.
        board.binding.screen.relMenu5.performClick();
        MoreFragment more = (MoreFragment) shown();
        assertEquals(View.GONE, board.getDialPadFab().getVisibility());
        assertEquals("More", more.toolbar.titleView.getText().toString());

        // getNextStartedActivity takes the oldest started intent off the queue, so each check has
        // to follow its own click in this order.
        more.binding.subscriptionLayout.performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        more.binding.helpLayout.performClick();
        assertEquals("Help", shadowOf(board).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        more.binding.bugsReportLayout.performClick();
        assertEquals("Bugs Report", shadowOf(board).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        more.binding.suggestionLayout.performClick();
        assertEquals("Suggestions", shadowOf(board).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        more.binding.shareLayout.performClick();
        // Share wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(board).getNextStartedActivity().getAction());
        more.binding.privacyLayout.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(board).getNextStartedActivity().getAction());
        more.binding.rateLayout.performClick();
        // Rate shows a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((ShadowRoleManager) Shadow.extract(board.getSystemService(RoleManager.class))).addAvailableRole(RoleManager.ROLE_DIALER);
        more.binding.defaultDialerLayout.performClick();
        assertNotNull(shadowOf(board).getNextStartedActivityForResult());

        more.binding.settingsLayout.performClick();
        assertTrue(shown() instanceof SettingsFragment);
        // Back returns to More, which shows that settings was added to the back stack.
        board.onBackPressed();
        assertTrue(shown() instanceof MoreFragment);
    }

    @Test
    public void screensOpenedFromTheReportShowTheDashboardsToolbarWithTheirTitle() {
        board.binding.screen.relMenu4.performClick(); // the report shown at start stops
        shown();
        // The dashboard's own toolbar title, which each screen opened here sets to its name.
        android.widget.TextView title = board.findViewById(R.id.tv_toolbar_title);
        assertTrue(title.isShown());
        assertEquals("Backup & Restore", title.getText().toString());
        // cvCloud opens the cloud backup screen, which replaces the title again.
        board.findViewById(R.id.cvCloud).performClick();
        shown();
        assertTrue(title.isShown());
        assertEquals("Google Drive Backup", title.getText().toString());
    }

    @Test
    public void settingsRowsChangeWhatTheListsAndTheSplashRead() throws Exception {
        // Two SIMs as a JSON array; settings shows their simName values one per line.
        prefs.setSimList("[{\"simName\":\"Work\",\"subscriptionId\":\"1\"},{\"simName\":\"Home\",\"subscriptionId\":\"2\"}]");
        board.switchToTab(20, new Bundle());
        SettingsFragment settings = (SettingsFragment) shown();
        assertEquals("Work\nHome", settings.binding.tvSelectedSim.getText().toString());

        // Each toggle row flips a boolean, and reading it first makes the check hold whatever the
        // stored default is.
        boolean hours = prefs.getHas24HoursFormat();
        settings.binding.rlTimeFormat.performClick();
        assertEquals(!hours, prefs.getHas24HoursFormat());
        boolean light = prefs.getLightMode();
        settings.binding.rlTheme.performClick();
        assertEquals(!light, prefs.getLightMode());
        // The theme label names the new mode: dark if the light mode was on before the click.
        assertEquals(board.getString(light ? R.string.settings_theme_dark : R.string.settings_theme_light),
                settings.binding.tvTheme.getText().toString());

        settings.binding.rlLanguage.performClick();
        assertEquals(LanguageSupportActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());

        // Inserts one call log row and one backup row, so the clear has something to delete.
        db(() -> {
            CallLog2 call = new CallLog2();
            call.setCallId("1");
            DatabaseHolder.getInstance(board).getDatabase().callLogDao().insert(call);
            DatabaseHolder.getInstance(board).getDatabase().backupDao().insert(new Backup());
            return null;
        });
        // Clear data asks for confirmation first; btnConfirm in the latest dialog starts it.
        settings.binding.rlClearData.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The clear can finish after the click, so the test waits until both tables and
        // AppApplication.allCalls are empty.
        StandInPhone.await(() -> {
            try {
                return db(() -> DatabaseHolder.getInstance(board).getDatabase().callLogDao().getAll().isEmpty()
                        && DatabaseHolder.getInstance(board).getDatabase().backupDao().getBackupWithoutData().isEmpty())
                        && AppApplication.allCalls.isEmpty();
            } catch (Exception e) {
                // The await condition rethrows db's checked exception as an unchecked one.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void languagePickRestartsTheAppInThatLanguage() throws Exception {
        LanguageSupportActivity screen = Robolectric.buildActivity(LanguageSupportActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_language_support);
        // Position 1 is the Spanish entry, as the checks below show.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_language_support).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Advances the looper 300 ms so the restart that follows the confirm has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, prefs.getLangPos());
        Robolectric.buildActivity(LanguageSupportActivity.class).setup(); // opened again, it keeps the choice
        assertEquals("Spanish(Español)", prefs.getDefaultLang());
        // The splash built from the restart intent is expected to use Spanish resources.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).create().get();
        assertEquals("es", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // a new start of the app applies the stored language
        Locale.setDefault(Locale.ENGLISH);
        // Running the application's onCreate again applies the stored language to the default
        // locale.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("es", Locale.getDefault().getLanguage());
        // the restarted dashboard's menu reads in Spanish
        DashBoardActivity restarted = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The third menu entry's label, now in Spanish.
        assertEquals("Contactos", restarted.binding.screen.tvMenu3.getText().toString());
    }

    static ProductDetails product(String id, String name, String price) throws Exception {
        // ProductDetails is built by reflection from JSON through its declared String constructor:
        // one subscription offer with one weekly pricing phase at the given price.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + name + "\",\"name\":\"" + name
                + "\",\"subscriptionOfferDetails\":[{\"offerIdToken\":\"t\",\"basePlanId\":\"b\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1,\"priceCurrencyCode\":\"USD\","
                + "\"billingPeriod\":\"P1W\",\"billingCycleCount\":0,\"recurrenceMode\":1}]}]}");
    }

    @Test
    public void subscriptionScreenOpensUnpaidAndMarksTheStoredPlan() throws Exception {
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // Before updateProducts there are no products, so the list opens empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // The stored product id decides which plan shows ivChecked.
        prefs.setSubscriptionProductId("com.callg.monthly");
        List<ProductDetails> products = new ArrayList<>();
        products.add(product("com.callg.weekly", "Weekly", "$0.70"));
        products.add(product("com.callg.monthly", "Monthly", "$1.00"));
        screen.adapter.updateProducts(products);
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out the list gives it view holders that can be looked up by
        // position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View weekly = list.findViewHolderForAdapterPosition(0).itemView;
        View monthly = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("$0.70", ((android.widget.TextView) weekly.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(View.GONE, weekly.findViewById(R.id.ivChecked).getVisibility());
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.ivChecked).getVisibility());
        // The stored plan's button only shows a toast.
        monthly.findViewById(R.id.btSave).performClick();
        assertEquals("Already subscribed!", ShadowToast.getTextOfLatestToast());
        // no store answers: the purchase flow of another plan pays nothing
        weekly.findViewById(R.id.btSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weekly", ((android.widget.TextView) weekly.findViewById(R.id.tvName)).getText().toString());
        // The stored id is unchanged, because no purchase completed.
        assertEquals("com.callg.monthly", prefs.getSubscriptionProductId());
    }
}
