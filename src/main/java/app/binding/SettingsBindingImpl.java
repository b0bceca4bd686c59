/*
 * Binds a layout rooted at a RelativeLayout with no variables or observed fields. mapBindings
 * collects 25 views by slot; the three-argument constructor casts slots 1 to 24 into the parent
 * constructor, keeps slot 0 as rootLayout, tags the root and invalidates. After that,
 * invalidateAll sets mDirtyFlags to 1 and requests a rebind, executeBindings resets it to 0, and
 * hasPendingBindings reports it, all under this instance's monitor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class SettingsBindingImpl extends SettingsBindingBase {

  public static final IncludedLayouts includes = null;

  /**
   * View id to slot, 1 to 24; slot 0 is the root. Changing a slot number here requires the same
   * change in the bindings[...] index below.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.rlSettings, 1);
    viewIds.put(R.id.ivSettings, 2);
    viewIds.put(R.id.rlDefaultDailer, 3);
    viewIds.put(R.id.ivDefault, 4);
    viewIds.put(R.id.rlSubscription, 5);
    viewIds.put(R.id.ivSubsCription, 6);
    viewIds.put(R.id.rlHelp, 7);
    viewIds.put(R.id.ivHelp, 8);
    viewIds.put(R.id.rlSuggestion, 9);
    viewIds.put(R.id.ivSuggestions, 10);
    viewIds.put(R.id.rlBugsReport, 11);
    viewIds.put(R.id.ivBug, 12);
    viewIds.put(R.id.rlShare, 13);
    viewIds.put(R.id.share_logo, 14);
    viewIds.put(R.id.rlRate, 15);
    viewIds.put(R.id.rate_logo, 16);
    viewIds.put(R.id.rlFaq, 17);
    viewIds.put(R.id.faq_logo, 18);
    viewIds.put(R.id.rlVersion, 19);
    viewIds.put(R.id.version_logo, 20);
    viewIds.put(R.id.tvVersion, 21);
    viewIds.put(R.id.rlPrivacy, 22);
    viewIds.put(R.id.ivClear, 23);
    viewIds.put(R.id.tvPrivacy, 24);
  }

  public long mDirtyFlags;

  public final RelativeLayout rootLayout;

  public SettingsBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
    // 25 slots: the root at 0 and the 24 ids above.
    this(component, view, ViewDataBinding.mapBindings(component, view, 25, includes, viewIds));
  }

  public SettingsBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
    // Order follows the parent constructor, not the slots. faq_logo is slot 18, so bindings[18] is
    // the first ImageView argument, and ivClear, mapped at slot 23, is the third. A different view
    // type at any slot throws ClassCastException.
    super(component, view, 0, (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[23], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[16], (android.widget.RelativeLayout) bindings[11], (android.widget.RelativeLayout) bindings[3], (android.widget.RelativeLayout) bindings[17], (android.widget.RelativeLayout) bindings[7], (android.widget.RelativeLayout) bindings[22], (android.widget.RelativeLayout) bindings[15], (android.widget.RelativeLayout) bindings[1], (android.widget.RelativeLayout) bindings[13], (android.widget.RelativeLayout) bindings[5], (android.widget.RelativeLayout) bindings[9], (android.widget.RelativeLayout) bindings[19], (android.widget.ImageView) bindings[14], (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[21], (android.widget.ImageView) bindings[20]);
    // Any non-zero value means bindings are pending. invalidateAll below replaces it with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding as the root view's tag so it can be found from the view.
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
    // Requested after leaving the monitor, so the lock is not held meanwhile.
    requestRebind();
  }

  // No variables or observed fields in this layout.
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * With a local field count of 0 passed to super, no observable is registered to call this.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
