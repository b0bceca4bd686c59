/*
 * Binds a backup-and-restore layout whose root is a LinearLayout to the ten views held by
 * RecyclerListBaseBinding. The two-argument constructor has the data binding library walk the
 * inflated tree into an 11-slot array by the id table below. The three-argument constructor then
 * casts each slot and passes it up. The layout has no variables, so executeBindings only clears
 * the dirty flag that the constructor set through invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class BackupRestoreBinding extends RecyclerListBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, so ids start at 1, and each number is the array index the
        // constructor reads; for example, btRestore lands in slot 8.
        sViewsWithIds.put(R.id.cv_toolBar_parent, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tv_toolbar_title, 3);
        sViewsWithIds.put(R.id.btCreateBackup, 4);
        sViewsWithIds.put(R.id.cvNoData, 5);
        sViewsWithIds.put(R.id.ivUploadIcon, 6);
        sViewsWithIds.put(R.id.tvUploadMessage, 7);
        sViewsWithIds.put(R.id.btRestore, 8);
        sViewsWithIds.put(R.id.tvNoMessage, 9);
        sViewsWithIds.put(R.id.recycleView, 10);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1, invalidateAll sets it to 1 and executeBindings resets it to 0, and
     * hasPendingBindings treats any nonzero value as pending.
     */
    public long mDirtyFlags = -1L;

    public BackupRestoreBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 11, sIncludes, sViewsWithIds));
    }

    public BackupRestoreBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // Casts follow the id table; for example, slot 4 (btCreateBackup) becomes the first view
        // argument. A layout view of another type would throw ClassCastException here.
        super(_bindingComponent, _root, 0, (TextView) _bindBindings[4], (TextView) _bindBindings[8], (CardView) _bindBindings[5], (CardView) _bindBindings[1], (ImageView) _bindBindings[2], (ImageView) _bindBindings[6], (RecyclerView) _bindBindings[10], (TextView) _bindBindings[9], (TextView) _bindBindings[3], (TextView) _bindBindings[7]);
        this.rootLayout = (LinearLayout) _bindBindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
