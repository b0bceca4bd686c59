/*
 * Shows one row per day from JSON objects carrying callDate, totalCalls and totalDuration, and
 * passes row taps to DailyClickListener with the row position. Binding reads the shared days list
 * at the bound position, and updateDays refills that same list in place before a full redraw.
 */
package app.calllog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyCallSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public DailyClickListener clickListener;

    public interface DailyClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference; updateDays mutates this same list object.
     */
    public List<JSONObject> days;

    public DailyCallSummaryAdapter(Context context, ArrayList<JSONObject> days, DailyClickListener dailyClickListener) {
        this.days = days;
        this.clickListener = dailyClickListener;
    }


    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((DailySummaryViewHolder) holder).bind(position, this.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailySummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_daily_call_summary_adapters, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Clearing first means that passing the days list itself leaves the adapter empty.
     */
    public void updateDays(List<JSONObject> allEntries) {
        this.days.clear();
        this.days.addAll(allEntries);
        notifyDataSetChanged();
    }

    public class DailySummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView durationText;
        public TextView callsText;

        public DailySummaryViewHolder(View itemView) {
            super(itemView);
            this.dateText = (TextView) itemView.findViewById(R.id.tvDate);
            this.durationText = (TextView) itemView.findViewById(R.id.tvDurations);
            this.callsText = (TextView) itemView.findViewById(R.id.tvCals);
        }

        @SuppressLint("SetTextI18n")
        public void bind(final int position, DailyClickListener dailyClickListener) {
            // optString returns "" for a missing key, so an absent field shows as blank text
            // rather than throwing.
            final JSONObject callLogEntry = days.get(position);

            this.dateText.setText(callLogEntry.optString("callDate"));
            this.callsText.setText(callLogEntry.optString("totalCalls"));
            // A "-" duration is shown as "0s"; any other value, including "", is shown unchanged.
            if (callLogEntry.optString("totalDuration").equals("-")) {
                durationText.setText("0s");
            } else {
                durationText.setText(callLogEntry.optString("totalDuration"));
            }

            // The listener captures the position from this bind, and it is replaced whenever the
            // holder is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dailyClickListener.onItemClick(position);
                }
            });
        }
    }

}
