/*
 * Binds CallLog2 entries to the rows of the call analysis list. Each row carries a date header, a
 * name, the number, a call type icon, the duration, the date and time, a SIM label, a colored
 * initial, and delete, copy, call, SMS and WhatsApp icons. onBindViewHolder passes each position
 * to CallAnalysisViewHolder.bind. bind compares the entry's 11-character day key with the previous
 * and next entries to decide on the header, divider line and end card. Delete goes to the
 * fragment's confirmDelete, call and WhatsApp go through DashBoardActivity, and updateEntries
 * refills the shared list and sets viewMode, which picks the next arrow or the delete icon.
 */
package app.calllog.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.CallLog2;
import app.calllog.fragment.CallHistoryFragment;
import app.calllog.util.PrefsManager;
import app.calllog.util.SimUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Adapter for the call analysis list. Rows are grouped by day: the first 11 characters of each
 * entry's getCallDayTime() are its day key, and the header and divider logic only works when entries of
 * the same day sit next to each other.
 */
public class CallLogAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The call and WhatsApp taps cast this to DashBoardActivity, so it must be that activity for
     * those taps to work.
     */
    public Context context;
    /**
     * Held by reference, not copied, so updateEntries changes the caller's list too.
     */
    public List<CallLog2> entries;
    /**
     * "normal" shows the next arrow. Any other value passed to updateEntries shows the delete icon
     * and hides the arrow.
     */
    public String viewMode = "normal";
    /**
     * "backupView" hides the next arrow whatever viewMode holds.
     */
    public String listType = "";
    /**
     * Receives confirmDelete(entry, position) when a row's delete icon is tapped.
     */
    public CallHistoryFragment actionListener;
    public OnItemClickListener itemClickListener;
    /**
     * Used only to format epoch milliseconds before the 8-character time is cut out.
     */
    public SimpleDateFormat timeFormat;
    public PrefsManager settings;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stores the list, fragment and listener as given, and loads the PrefsManager instance for the
     * 24-hour setting.
     */
    public CallLogAnalysisAdapter(Context context, String listType, CallHistoryFragment listener, ArrayList<CallLog2> entries, OnItemClickListener itemClickListener) {
        this.context = context;
        this.entries = entries;
        this.actionListener = listener;
        this.listType = listType;
        this.itemClickListener = itemClickListener;
        settings = PrefsManager.getInstance(context);
        timeFormat = new SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);
    }

    /**
     * Static accessors the inner holder uses to reach the adapter's fields.
     */
    public static Context getContext(CallLogAnalysisAdapter adapter) {
        return adapter.context;
    }

    public static PrefsManager getSettings(CallLogAnalysisAdapter adapter) {
        return adapter.settings;
    }

    public static String getViewMode(CallLogAnalysisAdapter adapter) {
        return adapter.viewMode;
    }

    public static String getListType(CallLogAnalysisAdapter adapter) {
        return adapter.listType;
    }

    public static CallHistoryFragment getActionListener(CallLogAnalysisAdapter adapter) {
        return adapter.actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_calllog_analysis_adapter, parent, false);
        return new CallAnalysisViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout; headers are views inside each row, shown or hidden in bind.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CallAnalysisViewHolder vh = (CallAnalysisViewHolder) holder;
        vh.bind(position, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    /**
     * Holds the views of one row. The constructor only looks them up, and bind sets their content
     * and visibility.
     */
    public class CallAnalysisViewHolder extends RecyclerView.ViewHolder {
        public ImageView nextIcon, callIcon, messageIcon, whatsAppIcon, deleteIcon, copyIcon, callTypeIcon;
        public TextView nameView, numberView, durationView, timeView, dateView, dateHeaderView, symbolView, simView;
        public View lineView;
        public RelativeLayout headerLayout;
        public CardView endCard;

        public CallAnalysisViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            durationView = itemView.findViewById(R.id.tvDuration);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
            callTypeIcon = itemView.findViewById(R.id.ivCallType);

            dateHeaderView = itemView.findViewById(R.id.tvDateHeader);
            headerLayout = itemView.findViewById(R.id.relHeader);
            nextIcon = itemView.findViewById(R.id.ivNext);
            LinearLayout mainLayout = itemView.findViewById(R.id.linerMain);
            symbolView = itemView.findViewById(R.id.tvNameSymbol);
            simView = itemView.findViewById(R.id.tvSIM);
            endCard = itemView.findViewById(R.id.viewEnd);
            lineView = itemView.findViewById(R.id.viewLine);

            callIcon = itemView.findViewById(R.id.ivCall);
            messageIcon = itemView.findViewById(R.id.ivMessage);
            whatsAppIcon = itemView.findViewById(R.id.ivWhats);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
            copyIcon = itemView.findViewById(R.id.ivCopyNumber);
        }

        /**
         * Does nothing when the list is empty. The click listeners created here capture this
         * position and entry.
         */
        public void bind(int position, final OnItemClickListener listener) {
            if (entries.size() > 0) {
                CallLog2 entry = entries.get(position);
                try {
                    // formatter's output is cut at 4 to 15 for the date compared with each entry's
                    // day key, and at 0 to 3 for the short day name shown in parentheses. The
                    // labels match only when those slices line up with getCallDayTime().
                    SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy_sun), Locale.ENGLISH);
                    SimpleDateFormat dt = new SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy2), Locale.ENGLISH);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy_week_days), Locale.ENGLISH);

                    final Calendar calendar = Calendar.getInstance();
                    String currentDateTime = formatter.format(calendar.getTime());
                    String date = currentDateTime.substring(4, 15);
                    String today = currentDateTime.substring(0, 3);

                    // Throws if getCallDayTime() is shorter than 11 characters. That exception is caught,
                    // so the rest of the row is left unbound.
                    String todays = entry.getCallDayTime().substring(0, 11);
                    // Parses the day key with dt and reformats it with the week-days pattern for
                    // the text in parentheses. A ParseException is caught below and leaves the row
                    // unbound.
                    String currentDays = simpleDateformat.format(dt.parse(todays));

                    // This must come after today's strings are taken, because it moves the same
                    // calendar back one day.
                    calendar.add(Calendar.DATE, -1);
                    String yesterdayDateTime = formatter.format(calendar.getTime());
                    String yesterdayDate = yesterdayDateTime.substring(4, 15);
                    String yesterdayString = yesterdayDateTime.substring(0, 3);
                    if (position != 0) {
                        String date2 = entries.get(position).getCallDayTime().substring(0, 11);
                        String date3 = entries.get(position - 1).getCallDayTime().substring(0, 11);
                        boolean isEqual = date2.equals(date3);
                    }

                    // Position 0 always shows the header and hides the end card.
                    if (position == 0) {
                        endCard.setVisibility(View.GONE);
                        lineView.setVisibility(View.VISIBLE);
                        headerLayout.setVisibility(View.VISIBLE);

                        if (date.equals(todays)) {
                            String header = getContext(CallLogAnalysisAdapter.this).getString(R.string.today) + " (" + today + ")";
                            dateHeaderView.setText(header);

                        } else if (yesterdayDate.equals(todays)) {
                            String header = getContext(CallLogAnalysisAdapter.this).getString(R.string.yesterday_only) + " (" + yesterdayString + ")";
                            dateHeaderView.setText(header);
                        } else {
                            String header = todays + " (" + currentDays + ")";
                            dateHeaderView.setText(header);
                        }

                        if (entries.size() > 1) {
                            // The size check above guarantees that position + 1 exists. The
                            // divider shows only when the next entry has the same day key.
                            if (todays.equals(entries.get(position + 1).getCallDayTime().substring(0, 11))) {
                                lineView.setVisibility(View.VISIBLE);
                            } else {
                                lineView.setVisibility(View.GONE);
                            }
                        } else {
                            // With a single entry, the row ends its group, so the divider is
                            // hidden and the end card shown.
                            lineView.setVisibility(View.GONE);
                            endCard.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Middle rows show the header and the end card when their day differs from
                        // the previous row's, and the divider when the next row has the same day.
                        // For days A, A, B, position 1 hides the header, matching position 0, and
                        // hides the divider, since position 2 is B.
                        int nextPos = position + 1;
                        if (entries.size() > nextPos) {
                            CallLog2 previous = entries.get(position - 1);
                            String date4 = previous.getCallDayTime().substring(0, 11);

                            String todays2 = entries.get(nextPos).getCallDayTime().substring(0, 11);

                            if (todays.equals(date4)) {
                                endCard.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                            } else {
                                headerLayout.setVisibility(View.VISIBLE);
                                dateHeaderView.setText(todays);
                                endCard.setVisibility(View.VISIBLE);
                            }

                            if (todays.equals(todays2)) {
                                lineView.setVisibility(View.VISIBLE);
                            } else {
                                lineView.setVisibility(View.GONE);
                            }

                            // This overwrites the text set just above, even when the header is
                            // hidden. Rows after the first only distinguish yesterday, and every
                            // other day, today included, gets the day key plus the weekday.
                            if (yesterdayDate.equals(todays)) {
                                String header = getContext(CallLogAnalysisAdapter.this).getString(R.string.yesterday_only) + " (" + yesterdayString + ")";
                                dateHeaderView.setText(header);
                            } else {
                                String header = todays + " (" + currentDays + ")";
                                dateHeaderView.setText(header);
                            }

                        } else if (entries.size() == nextPos) {
                            String date1 = entries.get(position).getCallDayTime().substring(0, 11);
                            String date2 = entries.get(position - 1).getCallDayTime().substring(0, 11);

                            if (date1.equals(date2)) {
                                endCard.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                            } else {
                                headerLayout.setVisibility(View.VISIBLE);
                                dateHeaderView.setText(date1);
                                endCard.setVisibility(View.VISIBLE);
                            }
                            lineView.setVisibility(View.GONE);
                        }
                    }

                    // Caller names are looked up in AppApplication.jsonMap by phone number, which
                    // is the value from getPhNumber(). When the map is empty, getCallerName() is shown
                    // directly, and "Unknown" when that is blank.
                    JSONObject jsonObj = null;
                    if (AppApplication.jsonMap.size() > 0) {
                        try {
                            // The key is the last 10 characters of the number. For
                            // "+911234567890", Math.max(0, 13 - 10) = 3 keeps "1234567890". A null
                            // number throws into the catch below and shows "Unknown".
                            jsonObj = AppApplication.jsonMap.get(entry.getPhNumber().substring(Math.max(0, entry.getPhNumber().length() - 10)));
                            // No cached entry for this number, so fall back to getCallerName() just as
                            // when the map is empty.
                            if (jsonObj == null) {
                                String name2 = entry.getCallerName();
                                if (name2 != null && !name2.equals("")) {
                                    nameView.setText("" + name2);
                                } else {
                                    nameView.setText("Unknown");
                                }

                            } else {
                                if (jsonObj != null) {
                                    // A cached object without callerName shows "Unknown" and does
                                    // not fall back to getCallerName().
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

                    // getDir() holds the call type, and the matches are case-sensitive. Missed
                    // and Rejected hide the duration. Rejected reuses the incoming icon, and any
                    // other or null value is treated as incoming.
                    String type = entry.getDir();
                    if (type != null && type.equals("Missed")) {
                        durationView.setVisibility(View.GONE);
                        callTypeIcon.setImageResource(R.mipmap.missed);
                    } else if (type != null && type.equals("Rejected")) {
                        durationView.setVisibility(View.GONE);
                        callTypeIcon.setImageResource(R.mipmap.incomming);
                    } else if (type != null && type.equals("Outgoing")) {
                        durationView.setVisibility(View.VISIBLE);
                        callTypeIcon.setImageResource(R.mipmap.outgoing);
                    } else {
                        durationView.setVisibility(View.VISIBLE);
                        callTypeIcon.setImageResource(R.mipmap.incomming);
                    }

                    // The phone number is shown here and also used by the copy, call, SMS and
                    // WhatsApp actions.
                    numberView.setText(entry.getPhNumber());
                    // The duration is set even when the view was hidden above.
                    durationView.setText(entry.getCallDuration());

                    // Each row's date line uses the same Today and Yesterday tests as the first
                    // header, with the three-character day name or the parsed weekday in
                    // parentheses.
                    if (date.equals(todays)) {
                        date = getContext(CallLogAnalysisAdapter.this).getString(R.string.today) + " (" + today + ")";
                        dateView.setText(date);

                    } else if (yesterdayDate.equals(todays)) {
                        date = getContext(CallLogAnalysisAdapter.this).getString(R.string.yesterday_only) + " (" + yesterdayString + ")";
                        dateView.setText(date);
                    } else {
                        date = todays + " (" + currentDays + ")";
                        dateView.setText(date);
                    }

                    // In 24-hour mode the time comes from getCallDateWithSeconds(). That is either a
                    // formatted string (it contains a space) or epoch milliseconds formatted with
                    // timeFormat. Both are cut at characters 12 to 19, an 8-character time.
                    // Otherwise the time is cut from getCallDayTime() at the same offsets.
                    String date5 = "";
                    if (CallLogAnalysisAdapter.this.getSettings(CallLogAnalysisAdapter.this).getHas24HoursFormat()) {
                        String duration = entry.getCallDateWithSeconds();
                        if (duration.contains(" ")) {
                            date5 = duration.substring(12, 20);
                        } else {
                            final Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(Long.parseLong(duration));
                            String localTimeZoneDate = timeFormat.format(cal.getTime());
                            date5 = localTimeZoneDate.substring(12, 20);
                        }
                    } else {
                        // In 12-hour mode getCallDayTime() must be at least 20 characters long, or
                        // this throws and the remaining views and listeners stay unset.
                        date5 = entry.getCallDayTime().substring(12, 20);
                    }

                    timeView.setText(date5);
                    // Both branches set the arrow's visibility, but the listType check below runs
                    // later and decides its final state.
                    if (getViewMode(CallLogAnalysisAdapter.this).equals("normal")) {
                        nextIcon.setVisibility(View.VISIBLE);
                    } else {
                        deleteIcon.setVisibility(View.VISIBLE);
                        nextIcon.setVisibility(View.GONE);
                    }

                    // The delete icon keeps whatever visibility the viewMode branch above gave it.
                    if (getListType(CallLogAnalysisAdapter.this).equals("backupView")) {
                        nextIcon.setVisibility(View.GONE);
                    } else {
                        nextIcon.setVisibility(View.VISIBLE);
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(position);
                        }
                    });

                    deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the entry and position captured at bind time. The fragment
                            // decides what happens next.
                            getActionListener(CallLogAnalysisAdapter.this).confirmDelete(entry, position);
                        }
                    });

                    copyIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The toast is built from the phone_number and copied resources with
                            // the number between them, and it is shown before the clipboard is
                            // written.
                            Toast.makeText(getContext(CallLogAnalysisAdapter.this), getContext(CallLogAnalysisAdapter.this).getResources().getString(R.string.phone_number) + " " + entry.getPhNumber() + " " + getContext(CallLogAnalysisAdapter.this).getString(R.string.copied), Toast.LENGTH_SHORT).show();
                            ClipboardManager clipboard = (ClipboardManager) getContext(CallLogAnalysisAdapter.this).getSystemService(Context.CLIPBOARD_SERVICE);
                            // Only the phone number text goes to the clipboard, under the label
                            // "label".
                            ClipData clip = ClipData.newPlainText("label", entry.getPhNumber());
                            clipboard.setPrimaryClip(clip);
                        }
                    });

                    callIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This runs when the icon is tapped, outside bind's try block, so a
                            // context that is not DashBoardActivity throws ClassCastException
                            // here.
                            DashBoardActivity activity = (DashBoardActivity) getContext(CallLogAnalysisAdapter.this);
                            activity.callPhoneNumber(entry.getPhNumber());
                        }
                    });

                    messageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The SMS body starts as a single space.
                            String SMS_BODY = " ";
                            Uri smsUri = Uri.parse("smsto:" + entry.getPhNumber());
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                            intent.putExtra("sms_body", SMS_BODY);
                            getContext(CallLogAnalysisAdapter.this).startActivity(intent);
                        }
                    });

                    whatsAppIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This cast has the same requirement as the call icon: the context
                            // must be a DashBoardActivity.
                            DashBoardActivity activity = (DashBoardActivity) getContext(CallLogAnalysisAdapter.this);
                            String number2 = entry.getPhNumber();
                            String type1 = entry.getDir();
                            // The flag is true only for outgoing calls, false for a null type.
                            // Unlike the icon checks above, this comparison ignores case.
                            if ("outgoing".equalsIgnoreCase(type1)) {
                                activity.contactPhoneNumber(number2, true);
                            } else {
                                activity.contactPhoneNumber(number2, false);
                            }

                        }
                    });

                    // getSubscriptionId() holds the SIM identifier. An empty value hides the SIM label, and
                    // a null one throws and ends the bind.
                    if (entry.getSubscriptionId().length() > 0) {
                        simView.setVisibility(View.VISIBLE);
                        String input = SimUtils.getSimSubscriptionId(entry.getSubscriptionId());
                        simView.setText(input);

                    } else {
                        simView.setText("SIM1");
                        simView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Any exception above is swallowed. Views not reached yet keep the content the
                    // recycled holder showed before.
                    System.out.println();

                } finally {
                    // Picks a random entry from R.array.colors on every bind, so the same row can
                    // change color each time it is rebound. The tint is applied only on Lollipop
                    // and later, and it needs the initial's view to have a background.
                    final String[] colors = getContext(CallLogAnalysisAdapter.this).getResources().getStringArray(R.array.colors);
                    final String color = colors[new Random().nextInt(colors.length)];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        symbolView.getBackground().setTint(Color.parseColor(color));
                    }
                    // The initial is taken from the final name text. A name of two or more
                    // characters gives its first character, a single character is shown as is, and
                    // empty text gives "U".
                    String symbol = "";
                    String name1 = nameView.getText().toString();
                    if (name1 != null && !name1.equals("")) {
                        if (name1.length() > 1) {
                            symbol = symbol + name1.charAt(0);
                            symbolView.setText(symbol);
                        } else {
                            symbolView.setText(name1);
                        }
                    } else {
                        symbolView.setText("U");
                    }
                }
            }
        }
    }

    /**
     * Clears and refills the shared list in place and stores the new mode for later binds.
     * notifyDataSetChanged then redraws every row, so headers and dividers are recomputed against
     * their new neighbours.
     */
    public void updateEntries(ArrayList<CallLog2> newList, String viewMode1) {
        entries.clear();
        entries.addAll(newList);
        viewMode = viewMode1;
        notifyDataSetChanged();
    }

}
