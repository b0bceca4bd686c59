/*
 * Binds the permission screen layout, rooted at a ScrollView, to PermissionBaseBinding. The data
 * binding library fills a 15-slot array from the inflated views using the id table. The
 * three-argument constructor casts each slot and passes it up, then keeps the root as scrollRoot
 * and calls invalidateAll. No variables exist, so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class PermissionScreenBinding extends PermissionBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the ScrollView root and ids take 1 to 14, matching the count of 15 given to
        // mapBindings; for example, tvContinue is slot 14 and tvReadPrivacy is slot 13.
        sViewsWithIds.put(R.id.linerMain, 1);
        sViewsWithIds.put(R.id.tvPermission, 2);
        sViewsWithIds.put(R.id.image4, 3);
        sViewsWithIds.put(R.id.tvCalls, 4);
        sViewsWithIds.put(R.id.image3, 5);
        sViewsWithIds.put(R.id.tvVideo, 6);
        sViewsWithIds.put(R.id.ivReadState, 7);
        sViewsWithIds.put(R.id.tvReadPhoneState, 8);
        sViewsWithIds.put(R.id.relNotification, 9);
        sViewsWithIds.put(R.id.ivNotification, 10);
        sViewsWithIds.put(R.id.tvNotification, 11);
        sViewsWithIds.put(R.id.checkbox9, 12);
        sViewsWithIds.put(R.id.tvReadPrivacy, 13);
        sViewsWithIds.put(R.id.tvContinue, 14);
    }

    @NonNull
    public final ScrollView scrollRoot;

    /**
     * A nonzero value means a rebind is pending: it is 1 after the constructor's invalidateAll and
     * 0 after executeBindings.
     */
    public long mDirtyFlags = -1L;

    public PermissionScreenBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 15, sIncludes, sViewsWithIds));
    }

    public PermissionScreenBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // The layout view with id tvContinue must be a Button or a subclass, and checkbox9 a
        // CheckBox, or the cast throws ClassCastException while the binding is built.
        super(_bindingComponent, _root, 0, (CheckBox) _bindBindings[12], (ImageView) _bindBindings[5], (ImageView) _bindBindings[3], (ImageView) _bindBindings[10], (ImageView) _bindBindings[7], (LinearLayout) _bindBindings[1], (RelativeLayout) _bindBindings[9], (TextView) _bindBindings[4], (Button) _bindBindings[14], (TextView) _bindBindings[11], (TextView) _bindBindings[2], (TextView) _bindBindings[8], (TextView) _bindBindings[13], (TextView) _bindBindings[6]);
        this.scrollRoot = (ScrollView) _bindBindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is written inside synchronized (this), the same lock that hasPendingBindings and
     * executeBindings take.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // No variables or observed fields in this layout.
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
