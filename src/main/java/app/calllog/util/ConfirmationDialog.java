/*
 * Shows a non-cancelable two-button dialog built from a custom layout and reports the pressed
 * button through a listener given at construction. Each call to showConfirmationDialog inflates a
 * fresh view, fills the message and both labels from the arguments or from string resources, hides
 * either button on request and then shows the dialog. A click passes the pressed Button itself to
 * the listener, which can tell the two apart by the view or its id.
 */
package app.calllog.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bin.calllogs.R;

import java.util.Objects;

public class ConfirmationDialog {

    /**
     * Called on every button click without a null check, so it must be set before the user taps a
     * button.
     */
    public ButtonClickListener listener;

    public ConfirmationDialog(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void showConfirmationDialog(Context context, String message, String positive, String negative, boolean showYes, boolean showNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();

        LinearLayout layout = dialogView.findViewById(R.id.linerMain);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);


        // Null or empty text falls back to a resource string, here and for both labels below, so
        // callers pass null to keep a default.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setText(context.getString(R.string.are_you_sure_call_delete));
        } else {
            tvMessage.setText(message);
        }

        if (TextUtils.isEmpty(positive)) {
            btnConfirm.setText(context.getString(R.string.yes));
        } else {
            btnConfirm.setText(positive);
        }
        if (TextUtils.isEmpty(negative)) {
            btnCancel.setText(context.getString(R.string.no));
        } else {
            btnCancel.setText(negative);
        }

        // Clears the window's default background so only the layout's own background, set just
        // below on API 21 and up, is drawn.
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        if (Build.VERSION.SDK_INT >= 21) {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_background_inset));
        }

        if (showYes) {
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }
        if (showNo) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        // Set up the button click listeners
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still open while it handles
                // the click.
                listener.onButtonClick(btnConfirm);
                alertDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(btnCancel);
                alertDialog.dismiss();
            }
        });

        // Back presses and outside touches do not close it, so it closes only through the click of
        // a visible button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public interface ButtonClickListener {
        void onButtonClick(View view);
    }
}
