package com.bin.calllogs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DailerPermissionActivity;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.PermissionActivity;
import com.bin.calllogs.activty.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowRoleManager;

import app.backup.data.DatabaseHolder;
import app.calllog.util.PrefsManager;
import standin.phone.StandInPhone;

/** The start as a user meets it: splash, the dialer screen, the permission screen, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void phone() throws Exception {
        StandInPhone.installSample();
    }

    @After
    public void reset() {
        StartReset.reset();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent expectStart(Class<?> cls) throws InterruptedException {
        Intent next = StandInPhone.nextStarted(20000);
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstStartShowsDialerScreenWhoseContinueAndSkipLeadToPermissions() throws Exception {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent dialer = expectStart(DailerPermissionActivity.class);

        DailerPermissionActivity screen = start(DailerPermissionActivity.class, dialer);
        screen.findViewById(R.id.tvSkip).performClick();
        expectStart(PermissionActivity.class);

        // Continue asks for the dialer role; declined, it hands over to the permission screen
        ((ShadowRoleManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)))
                .addAvailableRole(RoleManager.ROLE_DIALER);
        screen = start(DailerPermissionActivity.class, dialer);
        screen.findViewById(R.id.tvContinue).performClick();
        Intent role = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(role, Activity.RESULT_CANCELED, null);
        expectStart(PermissionActivity.class);
    }

    @Test
    public void secondStartAfterLoginGoesStraightToDashboard() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setHasLoging(true);
        prefs.setHasAllPermission(true);
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        expectStart(DashBoardActivity.class);
    }
}
