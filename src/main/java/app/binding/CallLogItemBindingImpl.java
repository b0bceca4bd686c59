/*
 * Binds a layout rooted at a LinearLayout that has no variables. The two-argument constructor has
 * ViewDataBinding.mapBindings gather the views into a 22-slot array. The three-argument
 * constructor casts each slot and hands it to the parent constructor in that constructor's
 * parameter order. mDirtyFlags is the only state: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it, each under this instance's monitor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class CallLogItemBindingImpl extends CallLogItemBindingBase {

  public static final IncludedLayouts includes = null;

  /**
   * Gives each view id its slot in the bindings array, 1 to 21; slot 0 is the root and has no
   * entry. If a slot is renumbered here, the matching bindings[...] index below must change too.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.cv_graph, 1);
    viewIds.put(R.id.relImage, 2);
    viewIds.put(R.id.imageView, 3);
    viewIds.put(R.id.tvNameSymbol, 4);
    viewIds.put(R.id.tvName, 5);
    viewIds.put(R.id.tvNumber, 6);
    viewIds.put(R.id.ivIncoming, 7);
    viewIds.put(R.id.tvIncoming, 8);
    viewIds.put(R.id.tvDate, 9);
    viewIds.put(R.id.ivNotPicked, 10);
    viewIds.put(R.id.tvNotPicked, 11);
    viewIds.put(R.id.tvTime, 12);
    viewIds.put(R.id.ivRejected, 13);
    viewIds.put(R.id.tvRejected, 14);
    viewIds.put(R.id.tvCallType, 15);
    viewIds.put(R.id.ivDuration, 16);
    viewIds.put(R.id.tvDutation, 17);
    viewIds.put(R.id.ivCall, 18);
    viewIds.put(R.id.ivMessage, 19);
    viewIds.put(R.id.ivWhats, 20);
    viewIds.put(R.id.ivDelete, 21);
  }

  public long mDirtyFlags;

  public final LinearLayout rootLayout;

  public CallLogItemBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
    // 22 slots: the root at 0 plus the 21 ids above.
    this(component, view, ViewDataBinding.mapBindings(component, view, 22, includes, viewIds));
  }

  public CallLogItemBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
    // Each cast must match the layout's view type at that slot, or a ClassCastException is thrown.
    // For example, cv_graph is slot 1, so bindings[1] becomes the CardView argument.
    super(component, view, 0, (androidx.cardview.widget.CardView) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[21], (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[19], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[20], (android.widget.RelativeLayout) bindings[2], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[12]);
    // Any non-zero value means bindings are pending. invalidateAll below replaces it with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding as the root view's tag, so it can later be looked up from that view.
    setRootTag(view);
    invalidateAll();
  }

  // Clears the pending binding flags.
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  // Reports whether any binding is still pending.
  @Override
  public boolean hasPendingBindings() {
    // Locks on this instance, like executeBindings and invalidateAll, so the long flag is never read half-written.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Sets the flag under the lock, then calls requestRebind() outside it.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  // No variables or observed fields in this layout.
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * Zero local fields were passed to super, so no observed field exists to report a change.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
