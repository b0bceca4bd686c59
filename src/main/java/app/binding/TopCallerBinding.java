/*
 * Passes the component, root and field count to ViewDataBinding, then keeps fifteen of its
 * thirty-three view arguments in final fields. The other eighteen, including cvGraph, the row
 * icons and viewLine, are received and not kept. TopCallerBindingImpl builds the whole argument
 * list from its bindings array, so these fields can be used once its constructor returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the top-caller card (frag_top_caller, TopCallerBindingImpl). Keeps the views
 * TopCallerFragment uses: tvAvatar is view tvNameSymbol, tvCallerName is tvName, tvTotalCount is
 * tvTotalCalls, tvOutgoingDuration is tvOutDuration and tvNoAnswerCount is tvNotPickedCount.
 */
public abstract class TopCallerBinding extends ViewDataBinding {

  public final ImageView ivCall;

  public final ImageView ivMessage;

  public final ImageView ivWhats;

  public final TextView tvAvatar;

  public final TextView tvCallerName;

  public final TextView tvIncomingCount;

  public final TextView tvIncomingDuration;

  public final TextView tvMissedCount;

  public final TextView tvNoAnswerCount;

  public final TextView tvNumber;

  public final TextView tvOutgoingCount;

  public final TextView tvOutgoingDuration;

  public final TextView tvRejectedCount;

  public final TextView tvTotalCount;

  public final TextView tvTotalDuration;

  /**
   * Parameters are grouped by type, with names in order inside each group. TopCallerBindingImpl
   * casts its bindings slots in exactly this order, so a new view must be inserted at the same
   * position here and in that call.
   */
  public TopCallerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvGraph, ImageView imageView, ImageView ivCall, ImageView ivDelete,
      ImageView ivIncoming, ImageView ivMessage, ImageView ivMissed, ImageView ivNotPicked,
      ImageView ivOutgoing, ImageView ivRejected, ImageView ivTotalCalls, ImageView ivWhats,
      LinearLayout llTotalDuration, RelativeLayout relImage, TextView tvIncoming,
      TextView tvIncomingCount, TextView tvIncomingDuration, TextView tvMissed,
      TextView tvMissedCount, TextView tvName, TextView tvNameSymbol, TextView tvNotPicked,
      TextView tvNotPickedCount, TextView tvNumber, TextView tvOutDuration, TextView tvOutgoing,
      TextView tvOutgoingCount, TextView tvRejected, TextView tvRejectedCount,
      TextView tvTotalCalls, TextView tvTotalDuration, TextView tvTotalls, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCall = ivCall;
    this.ivMessage = ivMessage;
    this.ivWhats = ivWhats;
    this.tvAvatar = tvNameSymbol;
    this.tvCallerName = tvName;
    this.tvIncomingCount = tvIncomingCount;
    this.tvIncomingDuration = tvIncomingDuration;
    this.tvMissedCount = tvMissedCount;
    this.tvNoAnswerCount = tvNotPickedCount;
    this.tvNumber = tvNumber;
    this.tvOutgoingCount = tvOutgoingCount;
    // The outgoing duration view is tvOutDuration in the layout, while the incoming one keeps the
    // name tvIncomingDuration.
    this.tvOutgoingDuration = tvOutDuration;
    this.tvRejectedCount = tvRejectedCount;
    // tvTotalCalls, which is slot 12 in TopCallerBindingImpl, becomes the count field. tvTotalls
    // is a different view and is not kept.
    this.tvTotalCount = tvTotalCalls;
    this.tvTotalDuration = tvTotalDuration;
  }
}
