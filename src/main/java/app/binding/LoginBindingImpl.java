/*
 * Binds a layout rooted at a LinearLayout that has no variables. ViewDataBinding.mapBindings
 * collects 22 views by slot; the three-argument constructor casts slots 1 to 21 into the parent
 * constructor, keeps slot 0 as rootLayout, then tags the root and invalidates. mDirtyFlags carries
 * the only state, set to 1 by invalidateAll and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class LoginBindingImpl extends LoginBindingBase {

  public static final IncludedLayouts includes = null;

  /**
   * Maps ids to slots 1 to 21 of the bindings array; slot 0, the root, has no entry.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.linerNoData, 1);
    viewIds.put(R.id.tvNothing, 2);
    viewIds.put(R.id.llBody, 3);
    viewIds.put(R.id.ivBackupPreview, 4);
    viewIds.put(R.id.tvLastBackupLevel, 5);
    viewIds.put(R.id.tvLastBackup, 6);
    viewIds.put(R.id.ivDrivePreview, 7);
    viewIds.put(R.id.tvDate, 8);
    viewIds.put(R.id.spBackup, 9);
    viewIds.put(R.id.spAccountType, 10);
    viewIds.put(R.id.rlLoginDetails, 11);
    viewIds.put(R.id.tvActive, 12);
    viewIds.put(R.id.tvName, 13);
    viewIds.put(R.id.tvEmail, 14);
    viewIds.put(R.id.tvLogout, 15);
    viewIds.put(R.id.cvCard2, 16);
    viewIds.put(R.id.relGoogleSignIn, 17);
    viewIds.put(R.id.ivLogo2, 18);
    viewIds.put(R.id.tvTitle, 19);
    viewIds.put(R.id.tvDescription, 20);
    viewIds.put(R.id.btLogin, 21);
  }

  public long mDirtyFlags;

  public final LinearLayout rootLayout;

  public LoginBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
    // 22 = the root's slot 0 plus the 21 ids above.
    this(component, view, ViewDataBinding.mapBindings(component, view, 22, includes, viewIds));
  }

  public LoginBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order. btLogin sits at slot 21, so
    // bindings[21] is cast to Button first, and cvCard2 at slot 16 follows. A mismatched view type
    // at a slot throws ClassCastException.
    super(component, view, 0, (android.widget.Button) bindings[21], (androidx.cardview.widget.CardView) bindings[16], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[18], (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[3], (android.widget.RelativeLayout) bindings[17], (android.widget.LinearLayout) bindings[11], (androidx.appcompat.widget.AppCompatSpinner) bindings[10], (androidx.appcompat.widget.AppCompatSpinner) bindings[9], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[19]);
    // Any non-zero value means bindings are pending. invalidateAll below replaces it with 1.
    this.mDirtyFlags = -1L;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes this binding retrievable from the root view through its tag.
    setRootTag(view);
    invalidateAll();
  }

  // Clears the pending binding flags.
  @Override
  public void executeBindings() {
    // The flag is a long, whose plain writes are not guaranteed atomic, so executeBindings, hasPendingBindings and invalidateAll all
    // lock on this instance.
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
   * Marks a full rebind pending, then requests it outside the monitor so the lock is not held
   * during the request. The constructor calls this, so the flag starts at 1.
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
   * No observable is registered, since super received a local field count of 0.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
