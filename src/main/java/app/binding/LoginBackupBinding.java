/*
 * Binds the login-and-backup layout, rooted at a LinearLayout, to LoginBackupBaseBinding. The
 * two-argument constructor lets the data binding library walk the inflated views into a 21-slot
 * array by the id table. The three-argument constructor casts every slot, passes them up in the
 * base parameter order, stores the root and calls invalidateAll. The layout has no variables or
 * observed fields, so a rebind only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class LoginBackupBinding extends LoginBackupBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root and ids fill 1 to 20, so mapBindings is sized 21. Each slot number is
        // the index read in the three-argument constructor; for example, btLogin is read from 17
        // as the first view argument.
        sViewsWithIds.put(R.id.llBody, 1);
        sViewsWithIds.put(R.id.ivBackupPreview, 2);
        sViewsWithIds.put(R.id.tvLastBackupLevel, 3);
        sViewsWithIds.put(R.id.tvLastBackup, 4);
        sViewsWithIds.put(R.id.ivDrivePreview, 5);
        sViewsWithIds.put(R.id.spBackup, 6);
        sViewsWithIds.put(R.id.rlLoginDetails, 7);
        sViewsWithIds.put(R.id.tvName, 8);
        sViewsWithIds.put(R.id.tvEmail, 9);
        sViewsWithIds.put(R.id.ivSettings, 10);
        sViewsWithIds.put(R.id.tvLogout, 11);
        sViewsWithIds.put(R.id.cvCard2, 12);
        sViewsWithIds.put(R.id.relGoogleSignIn, 13);
        sViewsWithIds.put(R.id.ivLogo2, 14);
        sViewsWithIds.put(R.id.tvTitle, 15);
        sViewsWithIds.put(R.id.tvDescription, 16);
        sViewsWithIds.put(R.id.btLogin, 17);
        sViewsWithIds.put(R.id.recycleView, 18);
        sViewsWithIds.put(R.id.linerNoData, 19);
        sViewsWithIds.put(R.id.tvNothing, 20);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Set to 1 by invalidateAll during construction and to 0 by executeBindings; -1 is only its
     * value before the constructor body runs.
     */
    public long mDirtyFlags = -1L;

    public LoginBackupBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 21, sIncludes, sViewsWithIds));
    }

    public LoginBackupBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // Slot 6 must be a Spinner and slot 17 a Button in the layout, or the cast throws
        // ClassCastException here.
        super(_bindingComponent, _root, 0, (Button) _bindBindings[17], (CardView) _bindBindings[12], (ImageView) _bindBindings[2], (ImageView) _bindBindings[5], (ImageView) _bindBindings[14], (ImageView) _bindBindings[10], (LinearLayout) _bindBindings[19], (LinearLayout) _bindBindings[1], (RecyclerView) _bindBindings[18], (RelativeLayout) _bindBindings[13], (RelativeLayout) _bindBindings[7], (Spinner) _bindBindings[6], (TextView) _bindBindings[16], (TextView) _bindBindings[9], (TextView) _bindBindings[4], (TextView) _bindBindings[3], (TextView) _bindBindings[11], (TextView) _bindBindings[8], (TextView) _bindBindings[20], (TextView) _bindBindings[15]);
        this.rootLayout = (LinearLayout) _bindBindings[0];
        // Clears the root view's tag; setRootTag on the next line then ties this binding to _root.
        this.rootLayout.setTag(null);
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
