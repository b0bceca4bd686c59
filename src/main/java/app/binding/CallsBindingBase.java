/*
 * Holds thirteen views of a data-bound layout as public final fields: a LinearLayout, a
 * RecyclerView and eleven TextViews, so callers reach them directly without findViewById. A
 * subclass supplies every view of the layout through the single constructor, in its fixed
 * parameter order. The constructor forwards the component, root and local field count to
 * ViewDataBinding and stores the thirteen.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CallsBindingBase extends ViewDataBinding {

  public final LinearLayout clFiltered;

  public final RecyclerView recyclerView;

  public final TextView nameText;

  public final TextView numberText;

  public final TextView dateText;

  public final TextView timeText;

  public final TextView typeText;

  public final TextView durationText;

  public final TextView statusText;

  public final TextView incomingText;

  public final TextView outgoingText;

  public final TextView missedText;

  public final TextView totalText;

  /**
   * Arguments are matched by position only: two TextViews swapped by a caller still compile and
   * run, but land in the wrong fields.
   */
  public CallsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clFiltered, CardView cvIncoming, CardView cvMissed, CardView cvTotal,
      ImageView ivIncoming, ImageView ivIncomingBack, ImageView ivMissed, ImageView ivMissedBack,
      ImageView ivOutgoing, ImageView ivOutgoingBack, ImageView ivTotal, ImageView ivTotalBack,
      ImageView ivViewText27, ImageView ivIcon, LinearLayout llFirst, RecyclerView recyclerView,
      TextView tvDate, TextView tvDuration, TextView tvIncoming, TextView tvIncomingNo,
      TextView tvName, TextView tvNameSymbol, TextView tvNumber, TextView tvText17,
      TextView tvStatus, TextView tvText18, TextView tvText19, TextView tvText21, TextView tvText22,
      TextView tvTime, TextView tvTotal, TextView tvType, TextView tvTypeNo, TextView tvLabel,
      TextView tvValue) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clFiltered = clFiltered;
    this.recyclerView = recyclerView;
    this.nameText = tvDate;
    this.numberText = tvDuration;
    this.dateText = tvIncomingNo;
    this.timeText = tvName;
    this.typeText = tvNumber;
    this.durationText = tvText17;
    this.statusText = tvText18;
    this.incomingText = tvText21;
    this.outgoingText = tvTime;
    this.missedText = tvTotal;
    this.totalText = tvTypeNo;
  }
}
