/*
 * Binds the search layout, rooted at a LinearLayout, to SearchBaseBinding. The two-argument
 * constructor has the data binding library fill an 8-slot array from the inflated tree using the
 * id table. The three-argument constructor casts the slots and passes them up, then stores the
 * root and calls invalidateAll. With no variables, executeBindings only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class SearchBinding extends SearchBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Root takes slot 0 and ids 1 to 7 give the count of 8; for example, editText is slot 4
        // and becomes the second view argument to the base constructor.
        sViewsWithIds.put(R.id.cvSearch, 1);
        sViewsWithIds.put(R.id.relSearch, 2);
        sViewsWithIds.put(R.id.ivSearchIcon, 3);
        sViewsWithIds.put(R.id.editText, 4);
        sViewsWithIds.put(R.id.ivcancel, 5);
        sViewsWithIds.put(R.id.ivFilter, 6);
        sViewsWithIds.put(R.id.recycleView, 7);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1L;

    public SearchBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
    }

    public SearchBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // Slots 3, 5 and 6 are all ImageView, and the base constructor tells them apart only by
        // position: slot 6 (ivFilter) first, then 3, then 5.
        super(_bindingComponent, _root, 0, (CardView) _bindBindings[1], (EditText) _bindBindings[4], (ImageView) _bindBindings[6], (ImageView) _bindBindings[3], (ImageView) _bindBindings[5], (RecyclerView) _bindBindings[7], (RelativeLayout) _bindBindings[2]);
        this.rootLayout = (LinearLayout) _bindBindings[0];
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

    /**
     * True while mDirtyFlags is nonzero, which holds from construction until executeBindings first
     * runs.
     */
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
