/*
 * Fills a fixed twelve-cell phone keypad: positions 0 to 8 show digits 1 to 9 with their letter
 * groups, then "*", "0" with "+", and "#". Each cell reports taps and long presses by position to
 * an OnDialPadActionListener, which decides what the key does. The adapter keeps no list, so the
 * position is the only link between a cell and its key.
 */
package app.calllog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class DialPadAdapter extends RecyclerView.Adapter<DialPadAdapter.DialPadViewHolder> {
    /**
     * Gets every click and long click; the constructor stores it without a null check, so a null
     * listener throws on the first tap.
     */
    public OnDialPadActionListener listener;

    // Interface for handling item click and long-click events
    public interface OnDialPadActionListener {
        void onItemLongClick(int position);
        void onItemClick(int position);
    }

    // Constructor
    public DialPadAdapter(Context context, OnDialPadActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DialPadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dial_cell_item, parent, false);
        return new DialPadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DialPadViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Maps position to label in row order for a three-column keypad, for example position 9
        // shows "*" and position 10 shows "0" with "+" as its letters. Positions above 11 do not
        // occur because getItemCount is fixed at 12.
        if (position==0) {
            holder.numberText.setText("1");
            holder.lettersText.setText("");
        } else if (position==1) {
            holder.numberText.setText("2");
            holder.lettersText.setText("ABC");
        } else if (position==2) {
            holder.numberText.setText("3");
            holder.lettersText.setText("DEF");
        } else if (position==3) {
            holder.numberText.setText("4");
            holder.lettersText.setText("GHI");
        } else if (position==4) {
            holder.numberText.setText("5");
            holder.lettersText.setText("JKL");
        } else if (position==5) {
            holder.numberText.setText("6");
            holder.lettersText.setText("MNO");
        } else if (position==6) {
            holder.numberText.setText("7");
            holder.lettersText.setText("PQRS");
        } else if (position==7) {
            holder.numberText.setText("8");
            holder.lettersText.setText("TUV");
        } else if (position==8) {
            holder.numberText.setText("9");
            holder.lettersText.setText("WXYZ");
        } else if (position==9) {
            holder.numberText.setText("*");
            holder.lettersText.setText("");
        } else if (position==10) {
            holder.numberText.setText("0");
            holder.lettersText.setText("+");
        } else if (position==11) {
            holder.numberText.setText("#");
            holder.lettersText.setText("");
        }



        // Set up click listeners for the buttons
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time stays correct because cells are never
                // inserted, removed or moved.
                listener.onItemClick(position);
            }
        });
        // Returning true consumes the long press, so releasing it does not also deliver onItemClick.
        holder.menuLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the twelve label branches in onBindViewHolder.
        return 12;
    }

    /**
     * Holds the digit label, the letters label and the clickable container that receives both
     * click listeners.
     */
    public class DialPadViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText,lettersText;
        public LinearLayout menuLayout;

        public DialPadViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tvDailText);
            lettersText = itemView.findViewById(R.id.tvDailTextAlfabet);
            menuLayout = itemView.findViewById(R.id.ll_menu);
        }
    }
}
