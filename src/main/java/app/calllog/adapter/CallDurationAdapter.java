/*
 * Binds a list of CallLog2 records into rows that show the number, duration, date, a resolved name
 * and a one-letter coloured badge, and gives each row call, SMS, copy and WhatsApp actions. Each
 * view holder's bind reads the shared entries2 list at its position, and updateEntries refills
 * that same list before asking RecyclerView to redraw. Names come from AppApplication.jsonMap when
 * that map is non-empty, keyed by the last ten characters of the number, with the record's own
 * caller name as the fallback. A WhatsApp tap on a number without "+" opens a country-code dialog,
 * and its confirm button builds the international number and hands it to openWhatsAppChat.
 */
package app.calllog.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.CallLog2;
import app.calllog.util.CallLogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class CallDurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference, so the list passed to the constructor is the one later cleared and
     * refilled by updateEntries, and the caller sees those changes too.
     */
    public List<CallLog2> entries2;

    public CallDurationAdapter(Context context, ArrayList<CallLog2> entries2, ItemClickListener itemClickListener) {
        this.context = context;
        this.entries2 = entries2;
        this.clickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        return this.entries2.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds CallLogViewHolder and
     * getItemViewType always reports type 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CallLogViewHolder) holder).bind(position, this.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // row itself when it places it.
        return new CallLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_10call_durations, parent, false));
    }

    /**
     * Shows a dialog with the number and a "+"-prefixed dialing code taken from CallLogUtils. The
     * first title closes the dialog. The second title joins the typed code to the number argument
     * and opens the chat, so edits in the phone field are shown but not read.
     */
    public void showCountryCodeDialog(final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The root is null
        // because the dialog gives the view its parent.
        final View dialogView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dailog_country_code, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        LinearLayout backlay = dialogView.findViewById(R.id.linerMain);
        // ColorDrawable(0) is fully transparent, so the dialog's rounded inset background shows
        // instead of the default window frame.
        if (Build.VERSION.SDK_INT >= 19 && dialog != null) {
            Window window = dialog.getWindow();
            ((Window) Objects.requireNonNull(window)).setBackgroundDrawable(new ColorDrawable(0));
        }
        RelativeLayout relativeLayout = dialogView.findViewById(R.id.relativeLayout);
        if (Build.VERSION.SDK_INT >= 21) {
            backlay.setBackground(ContextCompat.getDrawable(this.context, (int) R.drawable.dialog_background_inset));
            relativeLayout.setBackground(ContextCompat.getDrawable(this.context, (int) R.drawable.dialog_header_background2));
            // This cast only works while dialog_header_background2 inflates to a GradientDrawable;
            // any other drawable type throws ClassCastException here.
            GradientDrawable top = (GradientDrawable) relativeLayout.getBackground();
            top.setColor(ContextCompat.getColor(this.context, R.color.transparent));
        } else {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
        }
        TextView primaryTitle = dialogView.findViewById(R.id.textView31);
        final TextView secondTitle = dialogView.findViewById(R.id.textView36);
        final EditText etCountryCode = dialogView.findViewById(R.id.etCountryCode);
        EditText etPhoneNumber = (EditText) dialogView.findViewById(R.id.etPhoneNumber);
        etPhoneNumber.setText(number);
        // For a dialing code of 44, the field starts as "+44".
        StringBuilder sb = new StringBuilder();
        sb.append("+");
        sb.append("");
        sb.append(CallLogUtils.getDialingCountryCode(this.context));
        etCountryCode.setText(sb.toString());
        primaryTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        secondTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String code = etCountryCode.getText().toString().trim();
                // Any "+" in the field means the code is used as typed, e.g. "+44" with 7700900123
                // gives "+447700900123"; a bare "44" gets the "+" added and gives the same result.
                if (code.contains("+")) {
                    String number2 = "" + code + number;
                    CallDurationAdapter.this.openWhatsAppChat(number2);
                } else {
                    String number3 = "+" + code + number;
                    CallDurationAdapter.this.openWhatsAppChat(number3);
                }
                // openWhatsAppChat catches its own failures, so the dialog is still dismissed when
                // WhatsApp cannot be opened.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void openWhatsAppChat(String _phoneNumber) {
        try {
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse("whatsapp://send?phone=" + _phoneNumber + "&text=" + URLEncoder.encode("", "UTF-8")));
            context.startActivity(sendIntent);
        } catch (Exception ex) {
            try {
                Toast.makeText(context, context.getString(R.string.whatsapp_not_installed), 1).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row layout, so every position uses type 0, and onCreateViewHolder ignores
        // viewType.
        return 0;
    }

    /**
     * Static accessor the inner view holder uses to reach the adapter's context.
     */
    public static Context getContext(CallDurationAdapter callDurationAdapter) {
        return callDurationAdapter.context;
    }

    /**
     * Static entry point the view holder uses to open a chat for a number that already carries
     * "+".
     */
    public static void launchWhatsApp(CallDurationAdapter callDurationAdapter, String _phoneNumber) {
        callDurationAdapter.openWhatsAppChat(_phoneNumber);
    }

    /**
     * The list is emptied before the copy, so passing entries2 itself leaves the adapter empty.
     */
    public void updateEntries(List<CallLog2> allEntries) {
        this.entries2.clear();
        this.entries2.addAll(allEntries);
        // Rebinds every visible row at once instead of reporting item-level changes.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, at creation, so that bind only sets text and listeners on
     * recycled rows.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView nameText;
        public TextView symbolText;
        public ImageView callButton;
        public ImageView messageButton;
        public ImageView whatsappButton;
        public TextView totalCallsText;
        public TextView callDateText;
        public ImageView copyButton;

        public CallLogViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tvName);
            this.numberText = (TextView) itemView.findViewById(R.id.tvNumber);
            TextView durationText = (TextView) itemView.findViewById(R.id.tvDuration);
            this.symbolText = (TextView) itemView.findViewById(R.id.tvNameSymbol);
            this.callButton = (ImageView) itemView.findViewById(R.id.ivCall);
            this.messageButton = (ImageView) itemView.findViewById(R.id.ivMessage);
            this.whatsappButton = (ImageView) itemView.findViewById(R.id.ivWhats);
            this.totalCallsText = (TextView) itemView.findViewById(R.id.tvTotalCalls);
            this.callDateText = (TextView) itemView.findViewById(R.id.tvCallDate);
            this.copyButton = (ImageView) itemView.findViewById(R.id.ivCopyNumber);
        }

        public void bind(final int position, ItemClickListener itemClickListener) {
            // Holders are recycled, so each bind replaces all listeners, and these capture this
            // position and entry.
            final CallLog2 callLogEntry = (CallLog2) entries2.get(position);
            String callerNameNumber = callLogEntry.getCallerName();
            this.numberText.setText(callLogEntry.getPhNumber());
            this.totalCallsText.setText(callLogEntry.getCallDuration());
            this.callDateText.setText(callLogEntry.getCallDayTime());
            // A new random colour is chosen on every bind, so a row's badge colour can change when
            // it scrolls out and back.
            String[] colors = CallDurationAdapter.getContext(CallDurationAdapter.this).getResources().getStringArray(R.array.colors);
            String color = colors[new Random().nextInt(colors.length)];
            // Drawable.setTint exists only from API 21; on older devices the badge keeps its
            // default colour.
            if (Build.VERSION.SDK_INT >= 21) {
                this.symbolText.getBackground().setTint(Color.parseColor(color));
            }
            if (AppApplication.jsonMap.size() > 0) {
                try {
                    // The key is the last ten characters of the number: "+447700900123" (13
                    // characters) gives substring(3) = "7700900123", while shorter numbers are
                    // used whole. A null number throws here and the catch shows "Unknown".
                    JSONObject json = AppApplication.jsonMap.get(callLogEntry.getPhNumber().substring(Math.max(0, callLogEntry.getPhNumber().length() - 10)));
                    // The number has no map entry, so the name stored in the record is used
                    // instead.
                    if (json == null) {
                        if (callerNameNumber == null || callerNameNumber.equals("")) {
                            this.nameText.setText("Unknown");
                        } else {
                            TextView textView = this.nameText;
                            textView.setText("" + callerNameNumber);
                        }
                    } else if (json == null || !json.has("callerName")) {
                        this.nameText.setText("Unknown");
                    } else {
                        TextView textView2 = this.nameText;
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        sb.append(json.optString("callerName"));
                        textView2.setText(sb.toString());
                        // Overwriting the local name makes the badge below use the map's name
                        // rather than the record's.
                        callerNameNumber = json.optString("callerName");
                    }
                } catch (Exception parseException) {
                    this.nameText.setText("Unknown");
                }
            } else if (callerNameNumber == null || callerNameNumber.equals("")) {
                this.nameText.setText("Unknown");
            } else {
                TextView textView3 = this.nameText;
                textView3.setText("" + callerNameNumber);
            }
            // Badge rules: an empty or null name gives "U", a one-character name is shown as is,
            // and a longer name gives its first character, e.g. "Alice" gives "A".
            if (callerNameNumber == null || callerNameNumber.equals("")) {
                this.symbolText.setText("U");
            } else if (callerNameNumber.length() <= 1) {
                this.symbolText.setText(callerNameNumber);
            } else if (callerNameNumber.length() > 1) {
                TextView textView4 = this.symbolText;
                textView4.setText("" + callerNameNumber.charAt(0));
            } else {
                this.symbolText.setText(callerNameNumber);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            // The context is cast to DashBoardActivity, so this adapter must be created with that
            // activity or the tap throws ClassCastException.
            this.callButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((DashBoardActivity) CallDurationAdapter.getContext(CallDurationAdapter.this)).callPhoneNumber(callLogEntry.getPhNumber());
                }
            });
            // The toast uses the phone_number string, e.g. "<phone_number> 5551234 copied", and is
            // shown short (0 is Toast.LENGTH_SHORT). The clip holds only the raw number under the
            // label "label".
            this.copyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(CallDurationAdapter.getContext(CallDurationAdapter.this).getString(R.string.phone_number));
                    sb.append(" ");
                    sb.append(callLogEntry.getPhNumber());
                    sb.append(" copied");
                    Toast.makeText(CallDurationAdapter.getContext(CallDurationAdapter.this), sb.toString(), 0).show();
                    ((ClipboardManager) CallDurationAdapter.getContext(CallDurationAdapter.this).getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", callLogEntry.getPhNumber()));
                }
            });
            // SENDTO with an smsto: URI opens a messaging app addressed to the number, and the
            // body starts as a single space.
            this.messageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("smsto:");
                    sb.append(callLogEntry.getPhNumber());
                    Uri s = Uri.parse(sb.toString());
                    Intent it = new Intent("android.intent.action.SENDTO", s);
                    it.putExtra("sms_body", " ");
                    CallDurationAdapter.getContext(CallDurationAdapter.this).startActivity(it);
                }
            });
            this.whatsappButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // A null number makes contains throw, and the empty catch absorbs it, so
                        // the tap then does nothing.
                        String phone = callLogEntry.getPhNumber();
                        // numbers without an international prefix need a country code first
                        if (phone.contains("+")) {
                            CallDurationAdapter.launchWhatsApp(CallDurationAdapter.this, phone);
                        } else {
                            CallDurationAdapter.this.showCountryCodeDialog(phone);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
