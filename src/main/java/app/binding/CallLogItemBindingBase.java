/*
 * Passes the binding component, root and local field count to ViewDataBinding, then keeps ten of
 * its twenty-one view arguments in final fields. The other eleven, such as cvGraph, ivDelete and
 * relImage, are accepted and dropped.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the longest-call card (frag_longest_call, CallLogItemBindingImpl). Keeps the
 * views LongestCallFragment uses: tvCallerName is view tvName, tvDuration is view tvDutation and
 * tvInitial is view tvNameSymbol.
 */
public abstract class CallLogItemBindingBase extends ViewDataBinding {

  public final ImageView ivCall;

  public final ImageView ivMessage;

  public final ImageView ivWhats;

  public final TextView tvCallType;

  public final TextView tvCallerName;

  public final TextView tvDate;

  public final TextView tvDuration;

  public final TextView tvInitial;

  public final TextView tvNumber;

  public final TextView tvTime;

  /**
   * Parameters are grouped by view type, with names in order inside each group. Several share a
   * type, so a subclass that swaps two views at the wrong positions still compiles but binds the
   * wrong views.
   */
  public CallLogItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvGraph, ImageView imageView, ImageView ivCall, ImageView ivDelete,
      ImageView ivDuration, ImageView ivIncoming, ImageView ivMessage, ImageView ivNotPicked,
      ImageView ivRejected, ImageView ivWhats, RelativeLayout relImage, TextView tvCallType,
      TextView tvDate, TextView tvDutation, TextView tvIncoming, TextView tvName,
      TextView tvNameSymbol, TextView tvNotPicked, TextView tvNumber, TextView tvRejected,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCall = ivCall;
    this.ivMessage = ivMessage;
    this.ivWhats = ivWhats;
    this.tvCallType = tvCallType;
    this.tvCallerName = tvName;
    this.tvDate = tvDate;
    // The layout view tvDutation is stored as tvDuration.
    this.tvDuration = tvDutation;
    this.tvInitial = tvNameSymbol;
    this.tvNumber = tvNumber;
    this.tvTime = tvTime;
  }
}
