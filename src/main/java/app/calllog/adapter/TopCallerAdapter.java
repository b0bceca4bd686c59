/*
 * Shows top-caller rows built from JSON objects with callerName, phNumber and totalCalls: the
 * number, a call count such as "12 Calls", a resolved name and a coloured one-letter badge. Names
 * come from AppApplication.jsonMap, keyed by the last ten characters of the number, when that map
 * is non-empty; otherwise the object's own callerName is used. Call and WhatsApp taps go to
 * DashBoardActivity methods, so the adapter's context must be that activity, while the message
 * button opens an SMS app directly. The shared callers list is refilled in place by updateCallers.
 */
package app.calllog.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class TopCallerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public CallerClickListener clickListener;

    public interface CallerClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference; updateCallers clears and refills this same list object.
     */
    public List<JSONObject> callers;

    public TopCallerAdapter(Context context, ArrayList<JSONObject> callers, CallerClickListener callerClickListener) {
        this.context = context;
        this.callers = callers;
        this.clickListener = callerClickListener;
    }


    @Override
    public int getItemCount() {
        return this.callers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CallerViewHolder) holder).bind(position, this.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        return new TopCallerAdapter.CallerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top10_call_adapters, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Clearing first means that passing the callers list itself leaves the adapter empty.
     */
    public void updateCallers(List<JSONObject> allEntries) {
        this.callers.clear();
        this.callers.addAll(allEntries);
        notifyDataSetChanged();
    }

    public class CallerViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView nameText;
        public TextView symbolText;
        public ImageView callButton;
        public ImageView messageButton;
        public ImageView whatsappButton;
        public TextView totalCallsText;

        /**
         * Finds the row's views once, so that bind only sets text and listeners when a holder is
         * reused.
         */
        public CallerViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tvName);
            this.numberText = (TextView) itemView.findViewById(R.id.tvNumber);
            TextView durationText = (TextView) itemView.findViewById(R.id.tvDuration);
            this.symbolText = (TextView) itemView.findViewById(R.id.tvNameSymbol);
            this.callButton = (ImageView) itemView.findViewById(R.id.ivCall);
            this.messageButton = (ImageView) itemView.findViewById(R.id.ivMessage);
            this.whatsappButton = (ImageView) itemView.findViewById(R.id.ivWhats);
            this.totalCallsText = (TextView) itemView.findViewById(R.id.tvTotalCalls);

        }

        public void bind(final int position, CallerClickListener itemClickListener) {
            // The listeners set below capture this position and object, and each bind replaces
            // them on the recycled holder.
            final JSONObject callLogEntry = callers.get(position);

            // optString returns "" for a missing key, so a missing name reaches the empty checks
            // below and becomes "Unknown" and "U".
            String callerName = callLogEntry.optString("callerName");
            this.numberText.setText(callLogEntry.optString("phNumber"));
            // totalCalls of 12 shows "12 Calls"; a missing count shows " Calls".
            this.totalCallsText.setText(callLogEntry.optString("totalCalls") + " Calls");

            // A random colour from the colors array is picked on every bind, and the tint call
            // needs API 21 or higher.
            String[] colors = getContext(TopCallerAdapter.this).getResources().getStringArray(R.array.colors);
            String color = colors[new Random().nextInt(colors.length)];
            if (Build.VERSION.SDK_INT >= 21) {
                this.symbolText.getBackground().setTint(Color.parseColor(color));
            }

            if (AppApplication.jsonMap.size() > 0) {
                try {
                    // Key example: "+447700900123" has 13 characters, so substring(3) gives
                    // "7700900123", while numbers of ten characters or fewer are used whole. Any
                    // exception here shows "Unknown".
                    JSONObject json = AppApplication.jsonMap.get(callLogEntry.optString("phNumber").substring(Math.max(0, callLogEntry.optString("phNumber").length() - 10)));
                    // The number has no map entry, so the object's own callerName is shown.
                    if (json == null) {
                        if (callerName == null || callerName.equals("")) {
                            this.nameText.setText("Unknown");
                        } else {
                            TextView textView = this.nameText;
                            textView.setText("" + callerName);
                        }
                    } else if (json == null || !json.has("callerName")) {
                        this.nameText.setText("Unknown");
                    } else {
                        // The map's name is shown, but callerName is not updated, so the badge
                        // below still uses the object's own name.
                        TextView textView2 = this.nameText;
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        sb.append(json.optString("callerName"));
                        textView2.setText(sb.toString());
                    }
                } catch (Exception parseException) {
                    this.nameText.setText("Unknown");
                }
            } else if (callerName == null || callerName.equals("")) {
                this.nameText.setText("Unknown");
            } else {
                TextView textView3 = this.nameText;
                textView3.setText("" + callerName);
            }

            // Badge rules: an empty name gives "U", a one-character name is shown as is, and a
            // longer name gives its first character, e.g. "Bob" gives "B".
            if (callerName == null || callerName.equals("")) {
                this.symbolText.setText("U");
            } else if (callerName.length() <= 1) {
                this.symbolText.setText(callerName);
            } else if (callerName.length() > 1) {
                TextView textView4 = this.symbolText;
                textView4.setText("" + callerName.charAt(0));
            } else {
                this.symbolText.setText(callerName);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });

            // Casts the context to DashBoardActivity; creating the adapter with any other context
            // makes this tap throw ClassCastException.
            callButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((DashBoardActivity) getContext(TopCallerAdapter.this)).callPhoneNumber(callLogEntry.optString("phNumber"));
                }
            });

            // SENDTO with an smsto: URI addresses a messaging app to the number, with a
            // single-space body.
            messageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("smsto:");
                    sb.append(callLogEntry.optString("phNumber"));
                    Uri s = Uri.parse(sb.toString());
                    Intent it = new Intent("android.intent.action.SENDTO", s);
                    it.putExtra("sms_body", " ");
                    getContext(TopCallerAdapter.this).startActivity(it);
                }
            });

            // The number is passed as is, without the "+" check used in CallDurationAdapter, and
            // with false as the second argument.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((DashBoardActivity) getContext(TopCallerAdapter.this)).contactPhoneNumber(callLogEntry.optString("phNumber"), false);
                }
            });
        }
    }

    /**
     * Static accessor used by the view holder to reach the adapter's context.
     */
    public static Context getContext(TopCallerAdapter topCallerAdapter) {
        return topCallerAdapter.context;
    }

}
