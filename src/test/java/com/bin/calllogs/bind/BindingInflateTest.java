/*
 * Checks that DataBindingUtil gives each listed layout its expected generated binding class, and
 * that chosen fields point at views with the expected ids. inflate inflates with no parent through
 * an AppTheme-wrapped inflater. It asserts the exact class with assertSame, so a subclass fails,
 * and checks that getBinding on the root returns the same binding object before casting. The test
 * runs under a plain Application, so the app's own application class is not created.
 */
package com.bin.calllogs.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.binding.*;

/** DataBindingUtil hands out the app's binding classes, with their views wired, for the bound layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /**
     * The theme wrapper lets the layouts' theme attributes resolve during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private <T extends ViewDataBinding> T inflate(int layout, Class<T> type) {
        // With a null parent and attach set to false, the root is inflated without being added to
        // any view.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        assertSame(type, binding.getClass());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        return type.cast(binding);
    }

    @Test
    public void inflateGivesEachLayoutItsBindingWithItsViews() {
        inflate(R.layout.activity_dashboard, DialpadScreenBinding.class);
        inflate(R.layout.backup_tab4, LocalCloudBinding.class);
        inflate(R.layout.frag_backup_local, BackupRestoreBinding.class);
        inflate(R.layout.frag_contact_calls, SearchBinding.class);
        inflate(R.layout.frag_gdrive_backup, LoginBackupBinding.class);
        inflate(R.layout.frag_gdrive_settings, LoginBindingImpl.class);
        inflate(R.layout.frag_home, HomeBindingImpl.class);
        inflate(R.layout.frag_longest_call, CallLogItemBindingImpl.class);
        inflate(R.layout.frag_preferences, PreferencesBindingImpl.class);
        inflate(R.layout.frag_top10_calls_layout, RecycleLayoutBinding.class);

        // Field names differ from the view ids, so the ids tie each field to its view:
        // suggestionLayout is rlSuggestion and versionText is tvVersion.
        SettingsBindingImpl more = inflate(R.layout.frag_more, SettingsBindingImpl.class);
        assertEquals(R.id.rlSuggestion, more.suggestionLayout.getId());
        assertEquals(R.id.tvVersion, more.versionText.getId());

        PermissionScreenBinding permission = inflate(R.layout.permission_activity, PermissionScreenBinding.class);
        assertEquals(R.id.relNotification, permission.notificationRow.getId());
        assertEquals(R.id.tvContinue, permission.continueButton.getId());

        CallDetailBinding statics = inflate(R.layout.frag_statics, CallDetailBinding.class);
        // As asserted, nameText is tvAllCalls and durationText is tvName.
        assertEquals(R.id.tvAllCalls, statics.nameText.getId());
        assertEquals(R.id.tvName, statics.durationText.getId());

        TopCallerBindingImpl topCaller = inflate(R.layout.frag_top_caller, TopCallerBindingImpl.class);
        assertEquals(R.id.tvNotPickedCount, topCaller.tvNoAnswerCount.getId());
        // The avatar's background must be set after inflation.
        assertNotNull(topCaller.tvAvatar.getBackground());

        UserDetailsBinding details = inflate(R.layout.one_users_details_activity, UserDetailsBinding.class);
        // headerLayout only has to exist; viewPager is tied to its id below.
        assertNotNull(details.headerLayout);
        assertEquals(R.id.viewPager, details.viewPager.getId());
    }
}
