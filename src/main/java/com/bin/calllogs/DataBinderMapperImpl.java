/*
 * getDataBinder builds a binding only when the root view's String tag resolves through getLayoutId
 * to the requested layout id. Otherwise, and for any layout missing from its switch, it returns
 * null. getLayoutId turns each "layout/NAME_0" tag into its R.layout id and returns 0 for unknown
 * or null tags. The view-array overload and convertBrIdToString always return null.
 */
package com.bin.calllogs;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BackupRestoreBinding;
import app.binding.CallDetailBinding;
import app.binding.CallLogItemBindingImpl;
import app.binding.DialpadScreenBinding;
import app.binding.HomeBindingImpl;
import app.binding.LocalCloudBinding;
import app.binding.LoginBackupBinding;
import app.binding.LoginBindingImpl;
import app.binding.PermissionScreenBinding;
import app.binding.PreferencesBindingImpl;
import app.binding.RecycleLayoutBinding;
import app.binding.SearchBinding;
import app.binding.SettingsBindingImpl;
import app.binding.TopCallerBindingImpl;
import app.binding.UserDetailsBinding;

/**
 * The app's data binding mapper (what the binding compiler would generate): maps each bound
 * layout, known by its id or by its root view's tag "layout/NAME_0", to its binding class in
 * app.binding. The app's layouts have no binding variables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a frag_top_caller root tagged "layout/frag_top_caller_0" passes when layoutId
        // is R.layout.frag_top_caller and yields a TopCallerBindingImpl. An untagged root, or a
        // tag naming another layout, returns null before any binding constructor runs.
        Object tag = view.getTag();
        if (!(tag instanceof String) || getLayoutId((String) tag) != layoutId) {
            return null; // not one of the bound layouts below
        }
        // Fifteen layouts are mapped. Because of the tag check above, each case is reached only
        // when the tag named that same layout.
        switch (layoutId) {
            case R.layout.activity_dashboard: return new DialpadScreenBinding(component, view);
            case R.layout.backup_tab4: return new LocalCloudBinding(component, view);
            case R.layout.frag_backup_local: return new BackupRestoreBinding(component, view);
            case R.layout.frag_contact_calls: return new SearchBinding(component, view);
            case R.layout.frag_gdrive_backup: return new LoginBackupBinding(component, view);
            case R.layout.frag_gdrive_settings: return new LoginBindingImpl(component, view);
            case R.layout.frag_home: return new HomeBindingImpl(component, view);
            // Binding class names do not follow layout names (frag_longest_call uses
            // CallLogItemBindingImpl, frag_more uses SettingsBindingImpl), so match a layout by
            // its case, not by name.
            case R.layout.frag_longest_call: return new CallLogItemBindingImpl(component, view);
            case R.layout.frag_more: return new SettingsBindingImpl(component, view);
            case R.layout.frag_preferences: return new PreferencesBindingImpl(component, view);
            case R.layout.frag_statics: return new CallDetailBinding(component, view);
            case R.layout.frag_top10_calls_layout: return new RecycleLayoutBinding(component, view);
            case R.layout.frag_top_caller: return new TopCallerBindingImpl(component, view);
            case R.layout.one_users_details_activity: return new UserDetailsBinding(component, view);
            case R.layout.permission_activity: return new PermissionScreenBinding(component, view);
            default: return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // no bound layout has a <merge> root
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag is replaced before the switch, because switching on a null String throws
        // NullPointerException. It then falls to the default.
        switch (tag == null ? "" : tag) {
            case "layout/activity_dashboard_0": return R.layout.activity_dashboard;
            case "layout/backup_tab4_0": return R.layout.backup_tab4;
            case "layout/frag_backup_local_0": return R.layout.frag_backup_local;
            case "layout/frag_contact_calls_0": return R.layout.frag_contact_calls;
            case "layout/frag_gdrive_backup_0": return R.layout.frag_gdrive_backup;
            case "layout/frag_gdrive_settings_0": return R.layout.frag_gdrive_settings;
            case "layout/frag_home_0": return R.layout.frag_home;
            case "layout/frag_longest_call_0": return R.layout.frag_longest_call;
            case "layout/frag_more_0": return R.layout.frag_more;
            case "layout/frag_preferences_0": return R.layout.frag_preferences;
            case "layout/frag_statics_0": return R.layout.frag_statics;
            case "layout/frag_top10_calls_layout_0": return R.layout.frag_top10_calls_layout;
            case "layout/frag_top_caller_0": return R.layout.frag_top_caller;
            case "layout/one_users_details_activity_0": return R.layout.one_users_details_activity;
            case "layout/permission_activity_0": return R.layout.permission_activity;
            // Android resource ids are never 0, so for an unknown tag the comparison in
            // getDataBinder fails unless the caller passes 0 as layoutId.
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null; // no binding variables
    }
}
