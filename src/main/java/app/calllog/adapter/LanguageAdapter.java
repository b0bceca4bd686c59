/*
 * Shows languages from JSON objects and lets the user switch the app language through a
 * confirmation dialog. Each row reads "Language(defualt)" and shows a check and border when its
 * position equals the position stored in PrefsManager. Confirming applies the locale, saves the
 * labels and position, and redraws the list. After 200 ms it restarts the app from SplashActivity
 * in a fresh task with comingFrom set to LanguageChanged.
 */
package app.calllog.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.LanguageSupportActivity;
import com.bin.calllogs.activty.SplashActivity;

import app.calllog.util.PrefsManager;
import app.locale.support.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    public Context context;
    /**
     * Kept by reference: replaceLanguages clears and refills this same list.
     */
    public ArrayList<JSONObject> languages;
    public PrefsManager preferences;

    public LanguageAdapter(Context context, ArrayList<JSONObject> list) {
        this.languages = list;
        this.context = context;
        // Preferences hold the selected position that bind compares against and that the dialog
        // updates.
        this.preferences = PrefsManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        JSONObject language = this.languages.get(position);
        // optString gives an empty string for a missing key, so {"Language":"Spanish"} shows
        // "Spanish()".
        holder.languageText.setText(String.format("%s(%s)", language.optString("Language"), language.optString("defualt")));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The context must be a LanguageSupportActivity; any other context makes this cast
                // throw.
                LanguageSupportActivity activity = (LanguageSupportActivity) LanguageAdapter.this.context;
                LanguageAdapter.this.showLanguageDialog(language, position, activity);
            }
        });
        // mark the currently selected language
        if (this.preferences.getLangPos() == position) {
            // The selection is matched by list index, not by language code, so it follows
            // whichever entry sits at the saved position.
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.border.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_language_support, parent, false));
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public View border;
        public ImageView checkIcon;
        public LinearLayout itemLayout;
        public TextView languageText;

        public LanguageViewHolder(View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.ll_language_support);
            this.languageText = (TextView) view.findViewById(R.id.tv_language);
            TextView alternateLanguageText = view.findViewById(R.id.tv_alternate_language);
            this.checkIcon = view.findViewById(R.id.iv_checked_lang);
            this.border = view.findViewById(R.id.v_border);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showLanguageDialog(final JSONObject language, final int position, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View dialogView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.confirmation_dialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        if (dialog == null || !dialog.isShowing()) {
            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.linerMain);
            TextView textView = (TextView) dialogView.findViewById(R.id.tvMessage);
            Button button = (Button) dialogView.findViewById(R.id.btnCancel);
            Button button2 = (Button) dialogView.findViewById(R.id.btnConfirm);
            textView.setText((int) R.string.are_you_sure_you_want_to_change_language);
            if (Build.VERSION.SDK_INT >= 19) {
                if (dialog != null) {
                    // Clears the window's own background so the layout's background frames the
                    // dialog.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                linearLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.dialog_background_inset));
            }
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Applies the locale first, then saves the display label, the bare language
                    // name and the row position, so both the restarted app and the next bind see
                    // the new choice.
                    LocaleHelper.setLocale(LanguageAdapter.this.context, language.optString("langCode"));
                    LanguageAdapter.this.preferences.setDefaultLang(language.optString("Language") + "(" + language.optString("defualt") + ")");
                    LanguageAdapter.this.preferences.setSelectedLang(language.optString("Language"));
                    LanguageAdapter.this.preferences.setLangPos(position);
                    // Redraws the list so the check mark moves to the chosen row before the
                    // restart.
                    LanguageAdapter.this.notifyDataSetChanged();
                    // restart from the splash screen so the new locale is applied
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(activity, SplashActivity.class);
                            intent.putExtra("comingFrom", "LanguageChanged");
                            // These flags start SplashActivity as the root of a new task and clear
                            // the existing back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            // Dismissed before finish() so the dialog is not left on a closing
                            // activity.
                            dialog.dismiss();
                            activity.finish();
                        }
                    }, 200L);
                }
            });
            dialog.show();
        }
    }

    /**
     * Refills in place and rebinds every row; the saved position is not changed, so the mark lands
     * on whichever language now sits at that index.
     */
    public void replaceLanguages(List<JSONObject> list) {
        this.languages.clear();
        this.languages.addAll(list);
        notifyDataSetChanged();
    }
}
