package com.bin.calllogs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.PermissionActivity;
import com.bin.calllogs.activty.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.calllog.util.PrefsManager;
import standin.phone.StandInPhone;

/**
 * The start command (README): with Robolectric as the host, puts the phone's call log and contacts in place
 * from data files (-Dcalls=FILE -Dcontacts=FILE, else the sample in stubs/data), launches SplashActivity as a
 * launcher does, then starts each of the app's activities that the app asks for, in turn. For each screen it
 * prints the visible text and writes target/screens/NN-Name.png. It taps nothing. -DsecondStart=true starts it
 * as on a phone where the user went through the start before (permissions granted, contacts kept, logged in,
 * light mode off).
 * Run: mvn -q test -Dtest=StartCommand
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCommand {

    @Test
    public void start() throws Exception {
        AppProcess.startProviders();
        StandInPhone.install(new File(System.getProperty("calls", "stubs/data/call_log.csv")),
                new File(System.getProperty("contacts", "stubs/data/contacts.csv")));
        if (Boolean.getBoolean("secondStart")) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // the first start's permission screen keeps the phone's contacts, then opens the dashboard
            ActivityController<PermissionActivity> first = Robolectric.buildActivity(PermissionActivity.class, new Intent()).setup();
            first.get().findViewById(R.id.tvContinue).performClick();
            StandInPhone.nextStarted(20000);
            first.destroy(); // gone, as a finished screen is, before the night mode changes
            PrefsManager.getInstance(app).setHasLoging(true);
            PrefsManager.getInstance(app).setHasAllPermission(true);
            PrefsManager.getInstance(app).setLightMode(false); // the splash turns it off before login
        }
        long wait = Long.getLong("screenWait", 5000);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles((d, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int n = 1; intent != null; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
            intent = StandInPhone.nextStarted(wait);
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            visibleText(root, text);
            System.out.println("== " + n + ". " + screen.getSimpleName() + "\n" + text);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, screen.getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @After
    public void reset() {
        AppProcess.reset();
    }
}
