/*
 * Binds CallLog2 entries to the rows of a RecyclerView that uses one layout. Each row shows a
 * name, the number, a call type icon, the duration, a Today, Yesterday or day label, the time, a
 * SIM label and an initial. The constructor keeps the caller's list by reference and reads the
 * preferences once. onBindViewHolder passes each position to CallHistoryViewHolder.bind, which
 * does all the formatting and reports a row tap to the listener with that position. Most of bind
 * runs in one try block, so a bad field stops the rest of that row's binding, but the initial is
 * still set in the finally block.
 */
package app.calllog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.CallLog2;
import app.calllog.util.PrefsManager;
import app.calllog.util.SimUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Adapter for a plain call history list. It uses the same CallLog2 field meanings as
 * CallLogAnalysisAdapter: getCallDayTime() for date and time text, getPhNumber() for the number,
 * getCallerName() for the name, getDir() for the type, and getSubscriptionId() for the SIM.
 */
public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read through the static getContext helper so the inner holder can load string resources.
     */
    public Context context;
    /**
     * Held by reference, not copied, so updateEntries clears and refills the very list the caller
     * passed in.
     */
    public List<CallLog2> entries;
    public CallHistoryItemClickListener itemClickListener;
    public PrefsManager settings;
    /**
     * Built once from the dd_mmm_yyyy_hh_mm_ss resource pattern with the English locale. Here it
     * only turns epoch milliseconds into text before the time is cut out of it.
     */
    public SimpleDateFormat timeFormat;

    public interface CallHistoryItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stores the list and the listener as given, and loads the PrefsManager instance whose 24-hour
     * setting bind reads on every row.
     */
    public CallHistoryAdapter(Context context, ArrayList<CallLog2> entries, CallHistoryItemClickListener listener) {
        this.context = context;
        this.entries = entries;
        this.itemClickListener = listener;
        AppApplication application = AppApplication.instance;
        settings = PrefsManager.getInstance(context);
        timeFormat = new SimpleDateFormat(this.context.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_call_history_adapter, parent, false);
        return new CallHistoryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CallHistoryViewHolder vh = (CallHistoryViewHolder) holder;
        vh.bind(position, itemClickListener);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so entries must be non-null.
        return entries.size();
    }


    public class CallHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView callTypeIcon;
        public TextView nameView, numberView, durationView, timeView, dateView, symbolView, simView;
        public View lineView;

        public CallHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            durationView = itemView.findViewById(R.id.tvDuration);
            dateView = itemView.findViewById(R.id.tvDate);
            callTypeIcon = itemView.findViewById(R.id.ivCallType);
            symbolView = itemView.findViewById(R.id.tvNameSymbol);
            simView = itemView.findViewById(R.id.tvSIM);
            lineView = itemView.findViewById(R.id.viewLine);
            timeView = itemView.findViewById(R.id.tvTime);
        }

        /**
         * Fills every view of the row from entries.get(position). The listener later receives this
         * same position when the row is tapped.
         */
        public void bind(int position, final CallHistoryItemClickListener listener) {
            CallLog2 entry = entries.get(position);
            try {
                // The formatted today and yesterday strings are compared with the first 11
                // characters of getCallDayTime(). The Today and Yesterday labels appear only when
                // that prefix matches this pattern's output exactly.
                SimpleDateFormat formatter = new SimpleDateFormat(getContext(CallHistoryAdapter.this).getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
                final Calendar calendar = Calendar.getInstance();

                String currentDateTime = formatter.format(calendar.getTime());
                // A null value, or one shorter than 11 characters, throws here. Nothing after this
                // is bound, and only the initial in finally is set.
                String todays = entry.getCallDayTime().substring(0, 11);

                // The calendar moves back one day only after today's string has been taken, so
                // these two formats must stay in this order.
                calendar.add(Calendar.DATE, -1);
                String yesterdayDateTime = formatter.format(calendar.getTime());

                // The divider is hidden under the last row only.
                if ((entries.size() == position + 1)) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // Names come from AppApplication.jsonMap, keyed by phone number. When there is no
                // map entry, getCallerName() is used, and "Unknown" when that is blank.
                if (AppApplication.jsonMap.size() > 0) {
                    try {
                        // The key is the last 10 characters of the number. For "+911234567890" (13
                        // characters), Math.max(0, 3) keeps "1234567890", and numbers of 10
                        // characters or fewer are used whole. A null number throws into the catch
                        // below, which shows "Unknown".
                        JSONObject jsonObj = AppApplication.jsonMap.get(entry.getPhNumber().substring(Math.max(0, entry.getPhNumber().length() - 10)));
                        if (jsonObj == null) {
                            String name2 = entry.getCallerName();
                            if (name2 != null && !name2.equals("")) {
                                nameView.setText("" + name2);
                            } else {
                                nameView.setText("Unknown");
                            }

                        } else {
                            if (jsonObj != null) {
                                // A cached object without callerName shows "Unknown" and does not
                                // fall back to getCallerName().
                                if (jsonObj.has("callerName")) {
                                    nameView.setText("" + jsonObj.optString("callerName"));
                                } else {
                                    nameView.setText("Unknown");
                                }
                            } else {
                                nameView.setText("Unknown");
                            }
                        }

                    } catch (Exception e) {
                        nameView.setText("Unknown");
                    }
                } else {
                    String name2 = entry.getCallerName();
                    if (name2 != null && !name2.equals("")) {
                        nameView.setText("" + name2);
                    } else {
                        nameView.setText("Unknown");
                    }
                }

                String type = entry.getDir();
                // The matches are case-sensitive, and any other value, null included, gets the
                // incoming icon. Each branch sets visibility explicitly because a recycled holder
                // may still carry a missed row's hidden duration.
                if (type != null && type.equals("Missed")) {
                    durationView.setVisibility(View.GONE);
                    callTypeIcon.setImageResource(R.mipmap.missed);
                } else if (type != null && type.equals("Outgoing")) {
                    durationView.setVisibility(View.VISIBLE);
                    callTypeIcon.setImageResource(R.mipmap.outgoing);
                } else {
                    durationView.setVisibility(View.VISIBLE);
                    callTypeIcon.setImageResource(R.mipmap.incomming);
                }

                numberView.setText(entry.getPhNumber());
                // The text is set even for missed calls, where the view is hidden.
                durationView.setText(entry.getCallDuration());

                // When the entry's 11-character prefix equals today's formatted date the row shows
                // the today resource, when it equals yesterday's it shows yesterday_only, and
                // otherwise it shows the prefix itself.
                if (currentDateTime.equals(todays)) {
                    dateView.setText(getContext(CallHistoryAdapter.this).getString(R.string.today));
                } else if (yesterdayDateTime.equals(todays)) {
                    dateView.setText(getContext(CallHistoryAdapter.this).getString(R.string.yesterday_only));
                } else {
                    todays = entry.getCallDayTime().substring(0, 11);
                    dateView.setText(todays);
                }

                String date5 = "";
                // In 24-hour mode getCallDateWithSeconds() is either a formatted string (it contains a space)
                // or epoch milliseconds. Both are cut at characters 12 to 19. A non-numeric value
                // without a space throws and ends the bind.
                if (CallHistoryAdapter.this.getSettings(CallHistoryAdapter.this).getHas24HoursFormat()) {
                    // Despite the variable name, this is a date-time value, not a call length.
                    String duration = entry.getCallDateWithSeconds();
                    if (duration.contains(" ")) {
                        // substring(12, 20) needs at least 20 characters. A shorter string throws,
                        // leaving the time, click listener and SIM label unset for this row.
                        date5 = duration.substring(12, 20);
                    } else {
                        final Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Long.parseLong(duration));
                        String localTimeZoneDate = timeFormat.format(cal.getTime());
                        date5 = localTimeZoneDate.substring(12, 20);
                    }
                } else {
                    // In 12-hour mode the same offsets are applied to getCallDayTime(), so that
                    // string also needs at least 20 characters.
                    date5 = entry.getCallDayTime().substring(12, 20);
                }
                timeView.setText(date5);

                // Registered only when the steps above succeed. The listener captures this bind's
                // position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });

                // A null getSubscriptionId() throws here and ends the bind.
                if (entry.getSubscriptionId().length() > 0) {
                    simView.setVisibility(View.VISIBLE);
                    // SimUtils turns the stored subscription id into the label text.
                    String input = SimUtils.getSimSubscriptionId(entry.getSubscriptionId());
                    simView.setText(input);
                } else {
                    // The text is set to SIM1 even though the view is then hidden.
                    simView.setText("SIM1");
                    simView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any exception above is swallowed, and views not reached yet keep whatever the
                // recycled holder showed last.
                System.out.println();
            } finally {
                // Runs even after an exception and takes the initial from whatever nameView holds.
                // "Unknown" gives "U", a one-character name is shown as is, and empty text gives
                // "U".
                String symbol = "";
                String name1 = nameView.getText().toString();
                if (name1 != null && !name1.equals("")) {
                    if (name1.length() > 1) {
                        if (name1.length() > 1) {
                            symbol = symbol + name1.charAt(0);
                            symbolView.setText(symbol);
                        } else {
                            symbolView.setText(name1);
                        }
                    } else {
                        symbolView.setText(name1);
                    }
                } else {
                    symbolView.setText("U");
                }
            }
        }
    }


    /**
     * Clears and refills the shared list in place, then redraws every row with
     * notifyDataSetChanged, since no per-item change is worked out.
     */
    public void updateEntries(List<CallLog2> newList, String viewMode) {
        entries.clear();
        entries.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Static accessors that the inner holder class uses to reach the adapter's fields.
     */
    public static Context getContext(CallHistoryAdapter callHistoryAdapter) {
        return callHistoryAdapter.context;
    }

    public static PrefsManager getSettings(CallHistoryAdapter callHistoryAdapter) {
        return callHistoryAdapter.settings;
    }


}
