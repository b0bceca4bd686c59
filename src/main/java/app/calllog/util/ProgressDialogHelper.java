/*
 * Keeps at most one progress dialog app-wide in a static field: showing a new one first dismisses
 * the current one, and dismissing clears the field so the next show starts fresh.
 */
package app.calllog.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bin.calllogs.R;

public class ProgressDialogHelper {
    public static AlertDialog dialog;

    public static void showProgressDialog(Context context) {
        if (dialog != null) {
            dismissProgressDialog();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.progress_layout, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            // The dialog's context wraps the one it was built from, and unwrapping it finds the
            // Activity; dismissal is skipped here while that Activity is finishing or destroyed.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    forceDismiss();
                }
            } else {
                forceDismiss();
            }
        }
        // The dialog is still showing here only when the Activity check skipped forceDismiss, and
        // this dismiss has no catch around it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void forceDismiss() {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // Do nothing.
        } finally {
            // Cleared even when dismiss throws, so a failed dismiss is never retried.
            dialog = null;
        }
    }

}
