/*
 * Binds a layout rooted at a RelativeLayout that has no variables. mapBindings fills an 18-slot
 * array; the three-argument constructor casts slots 1 to 17 into the parent constructor, keeps
 * slot 0 as rootLayout and invalidates. From then on, mDirtyFlags alone tracks whether a rebind is
 * pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class PreferencesBindingImpl extends PreferencesBindingBase {

  public static final IncludedLayouts includes = null;

  /**
   * Slots 1 to 17 by view id; the root takes slot 0 and has no entry here.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.rlBackup, 1);
    viewIds.put(R.id.ivDrive, 2);
    viewIds.put(R.id.rlTimeFormat, 3);
    viewIds.put(R.id.ivTimeFormat, 4);
    viewIds.put(R.id.tvHours, 5);
    viewIds.put(R.id.rlTheme, 6);
    viewIds.put(R.id.ivTheme, 7);
    viewIds.put(R.id.tvTheme, 8);
    viewIds.put(R.id.rlLanguage, 9);
    viewIds.put(R.id.ivLanguage, 10);
    viewIds.put(R.id.tvLanguage, 11);
    viewIds.put(R.id.rlSim, 12);
    viewIds.put(R.id.ivSIM, 13);
    viewIds.put(R.id.tvSelectedSim, 14);
    viewIds.put(R.id.rlClearData, 15);
    viewIds.put(R.id.ivClear, 16);
    viewIds.put(R.id.tvClear, 17);
  }

  public long mDirtyFlags;

  public final RelativeLayout rootLayout;

  public PreferencesBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
    // 18 = slot 0 for the root plus 17 mapped ids.
    this(component, view, ViewDataBinding.mapBindings(component, view, 18, includes, viewIds));
  }

  public PreferencesBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
    // Casts run in the parent constructor's parameter order. ivClear is slot 16, so bindings[16]
    // is the first ImageView argument, and rlBackup at slot 1 is the first RelativeLayout. A view
    // of another type at a slot throws ClassCastException.
    super(component, view, 0, (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[4], (android.widget.RelativeLayout) bindings[1], (android.widget.RelativeLayout) bindings[15], (android.widget.RelativeLayout) bindings[9], (android.widget.RelativeLayout) bindings[12], (android.widget.RelativeLayout) bindings[6], (android.widget.RelativeLayout) bindings[3], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[8]);
    // Any non-zero value means bindings are pending. invalidateAll below replaces it with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Registers this binding as the root view's tag.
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
    // Outside the synchronized block, so the monitor is released before the rebind is requested.
    requestRebind();
  }

  // No variables or observed fields in this layout.
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * Zero local fields were given to super, so there is nothing to report.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
