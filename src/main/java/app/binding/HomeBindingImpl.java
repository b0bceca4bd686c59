/*
 * Binds a layout whose root is a ScrollView and whose slot 1 is a LinearLayout, with no variables
 * or observed fields. The two-argument constructor lets ViewDataBinding.mapBindings fill a 38-slot
 * array. The three-argument constructor casts slots 2 to 37 into the parent constructor, keeps
 * slots 0 and 1 as rootView and containerLayout, tags the root and invalidates. After that,
 * mDirtyFlags moves between 1, set by invalidateAll, and 0, cleared by executeBindings, with
 * hasPendingBindings reading it under the same monitor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class HomeBindingImpl extends HomeBindingBase {

  public static final IncludedLayouts includes = null;

  /**
   * Id-to-slot map for mapBindings, covering slots 2 to 37; slots 0 and 1 have no id here.
   * Renumbering a slot means updating the bindings[...] index passed to super for that view.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.relAdmobBanner, 2);
    viewIds.put(R.id.cvCard, 3);
    viewIds.put(R.id.llAllCalls, 4);
    viewIds.put(R.id.tvAllCalls, 5);
    viewIds.put(R.id.llIncoming, 6);
    viewIds.put(R.id.tvIncoming, 7);
    viewIds.put(R.id.llOutgoing, 8);
    viewIds.put(R.id.tvOutgoing, 9);
    viewIds.put(R.id.llMissed, 10);
    viewIds.put(R.id.tvMissed, 11);
    viewIds.put(R.id.llRejected, 12);
    viewIds.put(R.id.tvRejected, 13);
    viewIds.put(R.id.llBlocked, 14);
    viewIds.put(R.id.tvBlocked, 15);
    viewIds.put(R.id.llUnknown, 16);
    viewIds.put(R.id.tvUnknown, 17);
    viewIds.put(R.id.ivNect13, 18);
    viewIds.put(R.id.shimmerView, 19);
    viewIds.put(R.id.cvCallHistory, 20);
    viewIds.put(R.id.clAnalytics, 21);
    viewIds.put(R.id.ivQuadaRen, 22);
    viewIds.put(R.id.tvQuadaRen, 23);
    viewIds.put(R.id.tvAnalyticsDesc, 24);
    viewIds.put(R.id.ivNect1, 25);
    viewIds.put(R.id.clCallHistory, 26);
    viewIds.put(R.id.ivCallHistory, 27);
    viewIds.put(R.id.ivNect11, 28);
    viewIds.put(R.id.clContacts, 29);
    viewIds.put(R.id.ivContact, 30);
    viewIds.put(R.id.ivNect12, 31);
    viewIds.put(R.id.clLocalBackup, 32);
    viewIds.put(R.id.ivLocalBackup, 33);
    viewIds.put(R.id.ivNect2, 34);
    viewIds.put(R.id.clCloudBackup, 35);
    viewIds.put(R.id.ivCloud, 36);
    viewIds.put(R.id.ivNect3, 37);
  }

  public long mDirtyFlags;

  public final ScrollView rootView;

  public final LinearLayout containerLayout;

  public HomeBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
    // 38 slots: 0 and 1 for the two views kept here, and 2 to 37 for the 36 ids above.
    this(component, view, ViewDataBinding.mapBindings(component, view, 38, includes, viewIds));
  }

  public HomeBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
    // The casts follow the parent constructor's parameter order, not slot order. clAnalytics is
    // slot 21, so bindings[21] is the first view argument, and relAdmobBanner at slot 2 comes
    // after the seven LinearLayouts. A slot holding another view type throws ClassCastException
    // here.
    super(component, view, 0, (android.widget.RelativeLayout) bindings[21], (android.widget.RelativeLayout) bindings[26], (android.widget.RelativeLayout) bindings[35], (android.widget.RelativeLayout) bindings[29], (android.widget.RelativeLayout) bindings[32], (androidx.cardview.widget.CardView) bindings[20], (androidx.cardview.widget.CardView) bindings[3], (android.widget.ImageView) bindings[22], (android.widget.ImageView) bindings[27], (android.widget.ImageView) bindings[36], (android.widget.ImageView) bindings[30], (android.widget.ImageView) bindings[33], (android.widget.ImageView) bindings[25], (android.widget.ImageView) bindings[28], (android.widget.ImageView) bindings[31], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[34], (android.widget.ImageView) bindings[37], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[14], (android.widget.LinearLayout) bindings[6], (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[12], (android.widget.LinearLayout) bindings[16], (android.widget.RelativeLayout) bindings[2], (com.facebook.shimmer.ShimmerFrameLayout) bindings[19], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[24], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[23], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[17]);
    // Any non-zero value means bindings are pending. invalidateAll below replaces it with 1.
    this.mDirtyFlags = -1L;
    this.rootView = (android.widget.ScrollView) bindings[0];
    this.rootView.setTag(null);
    this.containerLayout = (android.widget.LinearLayout) bindings[1];
    this.containerLayout.setTag(null);
    // Attaches this binding to the root view as its tag, so the binding can be recovered from the
    // view.
    setRootTag(view);
    // Leaves a rebind scheduled at construction even though nothing is bound; the first
    // executeBindings just resets the flag to 0.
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
    // Reads under the same monitor executeBindings and invalidateAll use, so a concurrent clear or mark of the long
    // flag is never seen half-written.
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
    // Called after the monitor is released, so the lock is not held while the rebind is requested.
    requestRebind();
  }

  // No variables or observed fields in this layout.
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  /**
   * Always false: with a local field count of 0 passed to super, no observable is registered that
   * could trigger a rebind.
   */
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
