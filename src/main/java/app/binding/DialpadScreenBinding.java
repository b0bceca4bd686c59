/*
 * Binds the dialpad screen layout, whose root is a RelativeLayout, to the views declared in
 * DialpadBaseBinding. The two-argument constructor has the data binding library fill a 24-slot
 * array from the inflated tree using the id table below. The three-argument constructor then casts
 * each slot and hands it to the base constructor in parameter order. After tagging the root it
 * calls invalidateAll, and since the layout has no variables, executeBindings only clears the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DialpadScreenBinding extends DialpadBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index 0 is the root, so ids use 1 to 23. Menu item N takes three consecutive slots
        // starting at 9 + 3(N - 1); for example, item 4 uses relMenu4 at 18, ivMenu4 at 19 and
        // tvMenu4 at 20.
        sViewsWithIds.put(R.id.content_frame, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.floatingDailopad, 3);
        sViewsWithIds.put(R.id.llBottom, 4);
        sViewsWithIds.put(R.id.relBannerAdmob, 5);
        sViewsWithIds.put(R.id.llFbBannerView, 6);
        sViewsWithIds.put(R.id.relAdmobBanner, 7);
        sViewsWithIds.put(R.id.cvCard, 8);
        sViewsWithIds.put(R.id.relMenu1, 9);
        sViewsWithIds.put(R.id.ivMenu1, 10);
        sViewsWithIds.put(R.id.tvMenu1, 11);
        sViewsWithIds.put(R.id.relMenu2, 12);
        sViewsWithIds.put(R.id.ivMenu2, 13);
        sViewsWithIds.put(R.id.tvMenu2, 14);
        sViewsWithIds.put(R.id.relMenu3, 15);
        sViewsWithIds.put(R.id.ivMenu3, 16);
        sViewsWithIds.put(R.id.tvMenu3, 17);
        sViewsWithIds.put(R.id.relMenu4, 18);
        sViewsWithIds.put(R.id.ivMenu4, 19);
        sViewsWithIds.put(R.id.tvMenu4, 20);
        sViewsWithIds.put(R.id.relMenu5, 21);
        sViewsWithIds.put(R.id.ivMenu5, 22);
        sViewsWithIds.put(R.id.tvMenu5, 23);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Holds -1 before the constructor body runs, 1 after invalidateAll and 0 once executeBindings
     * has run; hasPendingBindings is true for any nonzero value.
     */
    public long mDirtyFlags = -1L;

    public DialpadScreenBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // 24 is one slot for the root plus the 23 ids in the table; an id with an index at or past
        // this count would not fit the array.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 24, sIncludes, sViewsWithIds));
    }

    public DialpadScreenBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // Arguments follow the base parameter order, not slot order; for example, relBannerAdmob
        // is slot 5 but comes after relAdmobBanner from slot 7.
        super(_bindingComponent, _root, 0, (FrameLayout) _bindBindings[1], (CardView) _bindBindings[8], (FloatingActionButton) _bindBindings[3], (ImageView) _bindBindings[10], (ImageView) _bindBindings[13], (ImageView) _bindBindings[16], (ImageView) _bindBindings[19], (ImageView) _bindBindings[22], (LinearLayout) _bindBindings[4], (LinearLayout) _bindBindings[6], (ProgressBar) _bindBindings[2], (RelativeLayout) _bindBindings[7], (RelativeLayout) _bindBindings[5], (RelativeLayout) _bindBindings[9], (RelativeLayout) _bindBindings[12], (RelativeLayout) _bindBindings[15], (RelativeLayout) _bindBindings[18], (RelativeLayout) _bindBindings[21], (TextView) _bindBindings[11], (TextView) _bindBindings[14], (TextView) _bindBindings[17], (TextView) _bindBindings[20], (TextView) _bindBindings[23]);
        this.rootLayout = (RelativeLayout) _bindBindings[0];
        // Clears the root view's own tag before setRootTag ties this binding to _root.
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
