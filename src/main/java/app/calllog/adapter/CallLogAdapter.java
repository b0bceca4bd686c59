/*
 * Renders call-log entries held as JSONObjects in a RecyclerView and groups them by day. Each bind
 * compares the first 11 characters of callDayTime with the previous and next entries, and with
 * today's and yesterday's formatted dates, to choose the header, divider line and end card. Caller
 * names come from AppApplication.jsonMap when it has entries and otherwise from the entry's own
 * callerName. Contact photos are read from the contacts provider by id. updateCalls swaps the data
 * and view mode and rebinds every row, and row actions go to the CallLogFragment, the hosting
 * DashBoardActivity or an SMS intent.
 */
package app.calllog.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.RoundedImageView;

import app.calllog.fragment2.CallLogFragment;
import app.calllog.util.SimUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class CallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, formatting and starting activities. The call and WhatsApp icon handlers
     * cast it to DashBoardActivity, so with any other context those clicks throw
     * ClassCastException.
     */
    public Context context;
    /**
     * Held by reference, so updateCalls mutates the caller's list. Grouping only looks at the
     * neighbouring entries, so a day whose entries are not adjacent gets a new header each time it
     * reappears.
     */
    public List<JSONObject> calls;

    /**
     * Receives confirmDelete with the bound entry and its position when a row's delete icon is
     * tapped.
     */
    public CallLogFragment callActionListener;
    /**
     * Any value other than "normal" shows the delete icon and hides the day headers on every row.
     */
    public String viewMode ="normal";
    /**
     * Only "backupView" is checked; it hides the next arrow on every row.
     */
    public String viewType ="";
    public CallItemClickListener itemClickListener;
    public CallLogAdapter(Context context, String viewType, CallLogFragment callActionListener, ArrayList<JSONObject> calls, CallItemClickListener itemClickListener) {
        this.context = context;
        this.calls = calls;

        this.callActionListener = callActionListener;
        this.viewType = viewType;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // All items have the same view type
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView attaches the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_call_adapter, parent, false);
        return new CallLogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallLogViewHolder callLogViewHolder = (CallLogViewHolder) holder;
        // The holder reads calls.get(position) itself, so position must be within the current
        // list.
        callLogViewHolder.bind(position,itemClickListener);
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    /**
     * Clears and refills the existing list, then rebinds every row. If newCalls is the adapter's
     * own list, clear empties it before addAll runs, which leaves no rows.
     */
    public void updateCalls(List<JSONObject> newCalls,String viewMode) {
        calls.clear();
        calls.addAll(newCalls);
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per holder and reused as RecyclerView recycles it, so bind has to
     * overwrite whatever an earlier entry left in them.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView durationView;
        public TextView callTypeView;
        public TextView dateView;
        public TextView simView;
        public ImageView callTypeIcon;
        public TextView dateHeaderView;
        public RelativeLayout headerLayout;
        public ImageView nextIcon;
        public TextView  nameSymbolView;
        public CardView endCard;
        public View lineView;
        public ImageView callIcon, messageIcon,whatsIcon,deleteIcon,avatarView;


        public CallLogViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            numberView = itemView.findViewById(R.id.tvNumber);
            durationView = itemView.findViewById(R.id.tvDuration);
            callTypeView = itemView.findViewById(R.id.tvCallType);
            dateView = itemView.findViewById(R.id.tvDate);
            callTypeIcon = itemView.findViewById(R.id.ivCallType);
            dateHeaderView = itemView.findViewById(R.id.tvDateHeader);
            headerLayout = itemView.findViewById(R.id.relHeader);
            nextIcon = itemView.findViewById(R.id.ivNext);
            LinearLayout mainLayout = itemView.findViewById(R.id.linerMain);
            nameSymbolView = itemView.findViewById(R.id.tvNameSymbol);
            simView = itemView.findViewById(R.id.tvSIM);
            endCard = itemView.findViewById(R.id.viewEnd);
            lineView = itemView.findViewById(R.id.viewLine);
            callIcon = itemView.findViewById(R.id.ivCall);
            messageIcon = itemView.findViewById(R.id.ivMessage);
            whatsIcon = itemView.findViewById(R.id.ivWhats);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
            avatarView = itemView.findViewById(R.id.imageView);

        }

        public void bind(int position, CallItemClickListener listener) {
              final JSONObject call = calls.get(position);
              try {
                  // Formatting is fixed to Locale.ENGLISH, so todayDate and yesterdayDate do not
                  // vary with the device locale; they are compared as plain strings with
                  // callDayTime prefixes.
                  SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
                  Calendar calendar = Calendar.getInstance();
                  Date date = calendar.getTime();
                  String todayDate = formatter.format(date);
                  String callSeprateDate = call.optString("callDayTime");
                  String callTdayDate = call.optString("callDayTime");
                  // The first 11 characters serve as the day key for every comparison below. A
                  // callDayTime shorter than 11 characters throws StringIndexOutOfBoundsException,
                  // which skips the rest of the try and goes to the catch and finally.
                  callSeprateDate = callSeprateDate.substring(0,11 );
                  // Shifting the same calendar back one day gives yesterday. This works only
                  // because today's date was taken from it before the shift.
                  calendar.add(Calendar.DATE, -1);
                  Date datet = calendar.getTime();
                  String yesterdayDate = formatter.format(datet);
                  // newPos is the index of the following entry. With 3 calls, position 1 takes the
                  // middle branch (3 > 2) and position 2 takes the last-row branch (3 == 3).
                  int newPos = position+1;
                  // The first row always shows a header. Its text is "Today" for today's calls and
                  // the raw day key otherwise, because this branch does not check yesterday.
                  if(position==0){
                      endCard.setVisibility(View.GONE);
                      headerLayout.setVisibility(View.VISIBLE);
                      if(todayDate.equals(callSeprateDate)){
                          dateHeaderView.setText("Today");
                      }else {
                          dateHeaderView.setText(callSeprateDate);
                      }
                      // The divider shows only when the next entry has the same day. In a
                      // one-entry list there is no next entry, so the row closes its group with
                      // the end card instead.
                      if(calls.size()>1){
                          JSONObject callList = calls.get(newPos);
                          String getCompDate = callList.optString("callDayTime");
                          getCompDate = getCompDate.substring(0,11);
                          if(!callSeprateDate.equals(getCompDate)){
                              lineView.setVisibility(View.GONE);
                          }else {
                              lineView.setVisibility(View.VISIBLE);
                          }
                      }else {
                          lineView.setVisibility(View.GONE);
                          endCard.setVisibility(View.VISIBLE);
                      }


                  }else if(calls.size()>newPos){
                      // A middle row starts a new group, with header and end card, when its day
                      // differs from the previous entry's. It shows the divider when the next
                      // entry has the same day. The yesterday check below rewrites the header text
                      // even when the header stays hidden.
                      JSONObject callList = calls.get(position-1);
                      String callListDate = callList.optString("callDayTime");
                      callListDate = callListDate.substring(0,11);

                      JSONObject callListComp = calls.get(newPos);
                      String getCompDate = callListComp.optString("callDayTime");
                      getCompDate = getCompDate.substring(0,11);
                      if(!callSeprateDate.equals(callListDate)){
                          headerLayout.setVisibility(View.VISIBLE);
                          dateHeaderView.setText(callSeprateDate);
                          endCard.setVisibility(View.VISIBLE);
                      }else {
                          endCard.setVisibility(View.GONE);
                          headerLayout.setVisibility(View.GONE);
                      }
                      if(!callSeprateDate.equals(getCompDate)){
                          lineView.setVisibility(View.GONE);
                      }else {
                          lineView.setVisibility(View.VISIBLE);
                      }
                      if(yesterdayDate.equals(callSeprateDate)){
                          dateHeaderView.setText("Yesterday");
                      }else {
                          dateHeaderView.setText(callSeprateDate);
                      }
                  }else if(calls.size()==newPos){
                      // The last row shows a header only when it begins a new day, and never shows
                      // the divider because nothing follows it.
                      JSONObject callList = calls.get(position-1);
                      String getCompDate = callList.optString("callDayTime");
                      getCompDate = getCompDate.substring(0,11);
                      if(!callSeprateDate.equals(getCompDate)){
                          headerLayout.setVisibility(View.VISIBLE);
                          dateHeaderView.setText(callSeprateDate);
                          endCard.setVisibility(View.VISIBLE);
                      }else {
                          headerLayout.setVisibility(View.GONE);
                          endCard.setVisibility(View.GONE);
                      }
                      lineView.setVisibility(View.GONE);
                  }

                  // jsonMap is keyed by the last 10 characters of the number. A mapped entry's own callerName
                  // replaces the shown name, and a mapped entry without one shows "Unknown".
                  if (AppApplication.jsonMap.size()>0){
                      try {
                           JSONObject data = AppApplication.jsonMap.get(call.optString("phNumber").substring(Math.max(0, call.optString("phNumber").length() - 10)));
                          if(data != null) {

                              if (data != null && data.has("callerName")) {
                                  nameView.setText(""+data.optString("callerName"));
                              }else {
                                  nameView.setText("Unknown");
                              }
                          }else {
                              String callerName = call.optString("callerName");
                              if (callerName != null && !callerName.equals("")) {
                                  nameView.setText(""+callerName);

                              }else {
                                  nameView.setText("Unknown");
                              }
                          }
                      }catch (Exception e){
                          nameView.setText("Unknown");
                      }
                  }else {
                      String callerName = call.optString("callerName");
                      if (callerName != null && !callerName.equals("")) {
                          nameView.setText(""+callerName);

                      }else {
                          nameView.setText("Unknown");
                      }
                  }

                  // Only rows with an id set the avatar; a row without one clears the avatar of
                  // the row bound before. An id that does not parse as a long throws into the
                  // outer catch.
                  if (call.has("id")) {
                      Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(call.optString("id")));
                      InputStream photoStream = null;
                      photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                      if (photoStream != null) {
                          Bitmap photo = BitmapFactory.decodeStream(photoStream);
                          photoStream.close();
                          avatarView.setImageBitmap(RoundedImageView.getRoundedBitmap(photo, 100));

                      } else {
                          avatarView.setImageResource(com.bin.calllogs.R.mipmap.avatar);
                      }
                  } else {
                      avatarView.setImageDrawable(null);
                  }
                  // Only "Missed" and "Outgoing" are matched, so any other value, including an
                  // empty or absent dir, is shown as Incoming. Missed calls also hide the duration
                  // and turn the name red.
                  String callDirection = call.optString("dir");
                  if (callDirection != null && callDirection.equals("Missed")) {
                      nameView.setTextColor(ContextCompat.getColor(context, R.color.red));
                      durationView.setVisibility(View.GONE);
                      callTypeIcon.setImageResource(com.bin.calllogs.R.mipmap.missed);
                      callTypeView.setText(callDirection);
                  } else if (callDirection != null && callDirection.equals("Outgoing")) {
                      nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                      durationView.setVisibility(View.VISIBLE);
                      callTypeIcon.setImageResource(com.bin.calllogs.R.mipmap.outgoing);
                      callTypeView.setText("Outgoing");
                  } else {
                      nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                      durationView.setVisibility(View.VISIBLE);
                      callTypeIcon.setImageResource(com.bin.calllogs.R.mipmap.incomming);
                      callTypeView.setText("Incoming");
                  }
                  numberView.setText(call.optString("phNumber"));
                  durationView.setText(call.optString("callDuration"));
                  // For today's and yesterday's calls the day is replaced by a word, and
                  // characters 12 to 19 of callDayTime are kept. Older calls show the whole
                  // string. A callDayTime under 20 characters throws here and goes to the catch.
                  if (todayDate.equals(callSeprateDate)) {
                      callTdayDate = callTdayDate.substring(12,20);
                      dateView.setText("Today " +callTdayDate);
                  } else if (yesterdayDate.equals(callSeprateDate)) {
                      callTdayDate = callTdayDate.substring(12,20);
                      dateView.setText("Yesterday "+callTdayDate);
                  } else {
                      dateView.setText(call.optString("callDayTime"));
                  }
                  // Non-normal mode shows the delete icon and hides the header, overriding the
                  // grouping result set above.
                  if (viewMode.equals("normal")) {
                      nextIcon.setVisibility(View.VISIBLE);
                  } else {
                      deleteIcon.setVisibility(View.VISIBLE);
                      nextIcon.setVisibility(View.GONE);
                      headerLayout.setVisibility(View.GONE);
                  }
                  // Runs after the viewMode branch, so viewType decides the next arrow's final
                  // visibility in every mode.
                  if (viewType.equals("backupView")) {
                      nextIcon.setVisibility(View.GONE);
                  } else {
                      nextIcon.setVisibility(View.VISIBLE);
                  }


                  // Set click listeners here
                  itemView.setOnClickListener(new View.OnClickListener() {
                      // position is captured at bind time. The listener reports that value, which
                      // matches the adapter position until the data changes and the rows are
                      // rebound.
                      @Override
                      public void onClick(View v) {

                          listener.onItemClick(position);
                      }
                  });
                  deleteIcon.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // The fragment gets the same JSONObject instance held in calls, together
                          // with its bind-time index.
                          callActionListener.confirmDelete(call, position);
                      }
                  });
                  callIcon.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          ((DashBoardActivity) context).callPhoneNumber(call.optString("phNumber"));
                      }
                  });
                  messageIcon.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // Opens an SMS composer through the smsto scheme, with a one-space body
                          // preset.
                          Uri uri = Uri.parse("smsto:" + call.optString("phNumber"));
                          Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                          it.putExtra("sms_body", " ");
                          context.startActivity(it);
                      }
                  });
                  whatsIcon.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          ((DashBoardActivity) context).contactPhoneNumber(call.optString("phNumber"),false);
                      }
                  });
                  // The SIM label is whatever SimUtils returns for the entry's subscription value.
                  simView.setText(SimUtils.getSimSubscriptionId(call.optString("subscription")));

              } catch (Exception e){
                  // Any failure above ends the binding early and only prints an empty line. Views
                  // not yet reached keep what the holder's previous entry set.
                  System.out.println();
              } finally {
                  // The finally block runs even after an exception, so every row gets a tint and
                  // an initial. The colour is drawn at random from R.array.colors on each bind, so
                  // the same entry can change colour when it is rebound.
                  String[] androidColors = context.getResources().getStringArray(R.array.colors);
                  String randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      Drawable unwrappedDrawable = nameSymbolView.getBackground();
                      unwrappedDrawable.setTint(Color.parseColor(randomAndroidColor));

                  }
                  // The initial comes from whatever nameView shows now, so a jsonMap name takes
                  // precedence over the entry's callerName. Both branches take the first
                  // character, so "Unknown" gives "U".
                  String callerName = nameView.getText().toString();
                  if (callerName != null && !callerName.equals("")) {
                      if (callerName.length() > 1) {
                          callerName = callerName.charAt(0) + "";
                          nameSymbolView.setText(callerName);
                      } else {
                          callerName = callerName.charAt(0) + "";
                          nameSymbolView.setText(callerName);
                      }

                  } else {
                      callerName = "U";
                      nameSymbolView.setText(callerName);

                  }
              }

        }
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface CallItemClickListener{
        void onItemClick(int pos);

    }
}
