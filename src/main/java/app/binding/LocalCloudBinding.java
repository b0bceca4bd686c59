/*
 * Binds a layout with a local card and a cloud card, rooted at a RelativeLayout, to
 * CardPairBinding. The data binding library maps the inflated tree into an 8-slot array by the id
 * table. The three-argument constructor casts the slots and passes them up, then stores the root
 * and calls invalidateAll. With no variables, executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class LocalCloudBinding extends CardPairBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Root takes slot 0. cvLocal is slot 1 and cvCloud is slot 4, and the constructor passes
        // slot 4 as the cloud card and slot 1 as the local card.
        sViewsWithIds.put(R.id.cvLocal, 1);
        sViewsWithIds.put(R.id.tvDescription, 2);
        sViewsWithIds.put(R.id.ivForward, 3);
        sViewsWithIds.put(R.id.cvCloud, 4);
        sViewsWithIds.put(R.id.ivForward2, 5);
        sViewsWithIds.put(R.id.adView, 6);
        sViewsWithIds.put(R.id.relAdmobBanner, 7);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    public long mDirtyFlags = -1L;

    public LocalCloudBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
    }

    public LocalCloudBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // If a layout change gives one of these ids a different view type, the cast throws
        // ClassCastException when the binding is built.
        super(_bindingComponent, _root, 0, (RelativeLayout) _bindBindings[6], (CardView) _bindBindings[4], (CardView) _bindBindings[1], (ImageView) _bindBindings[3], (ImageView) _bindBindings[5], (RelativeLayout) _bindBindings[7], (TextView) _bindBindings[2]);
        this.rootLayout = (RelativeLayout) _bindBindings[0];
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

    /**
     * Also called from the constructor; any later call makes hasPendingBindings true until the
     * next executeBindings.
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
