/*
 * Binds a tabbed layout rooted at a RelativeLayout to MainTabsBinding, plus one extra
 * LinearLayout. The two-argument constructor has the data binding library fill a 15-slot array
 * from the inflated tree. The three-argument constructor casts the slots, passes the root and
 * thirteen views up, then clears tags, stores the header and calls invalidateAll. No variables
 * exist, so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;
import com.bin.calllogs.utils.CustomViewPager;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the details of one contact. It keeps a header LinearLayout in addition to the views
 * held by MainTabsBinding.
 */
public class UserDetailsBinding extends MainTabsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Index of each view with an id in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids start at 2 because slot 0 is the root and slot 1 is the header LinearLayout, which
        // has no entry in this table; slots 0 to 14 give the count of 15.
        sViewsWithIds.put(R.id.cv_toolBar_parent, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.tvNumber, 5);
        sViewsWithIds.put(R.id.shimmerView, 6);
        sViewsWithIds.put(R.id.content_frame, 7);
        sViewsWithIds.put(R.id.llmainBody, 8);
        sViewsWithIds.put(R.id.tabLayout, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
        sViewsWithIds.put(R.id.ivDail, 11);
        sViewsWithIds.put(R.id.adView, 12);
        sViewsWithIds.put(R.id.fbNative, 13);
        sViewsWithIds.put(R.id.relAdmobBanner, 14);
    }

    @NonNull
    public final LinearLayout headerLayout;

    public long mDirtyFlags = -1L;

    public UserDetailsBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 15, sIncludes, sViewsWithIds));
    }

    public UserDetailsBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindBindings) {
        // The root goes up as the first view argument because MainTabsBinding stores rootLayout
        // itself. The remaining slots follow the base parameter order; for example, slot 12
        // (adView) comes second.
        super(_bindingComponent, _root, 0, (RelativeLayout) _bindBindings[0], (RelativeLayout) _bindBindings[12], (FrameLayout) _bindBindings[7], (CardView) _bindBindings[2], (NativeAdLayout) _bindBindings[13], (ImageView) _bindBindings[3], (ImageView) _bindBindings[11], (LinearLayout) _bindBindings[8], (RelativeLayout) _bindBindings[14], (ShimmerFrameLayout) _bindBindings[6], (TabLayout) _bindBindings[9], (TextView) _bindBindings[4], (TextView) _bindBindings[5], (CustomViewPager) _bindBindings[10]);
        // rootLayout is assigned inside super, so it is already set here.
        this.rootLayout.setTag(null);
        // Read from slot 1, the only slot with no id in the table, and cast to LinearLayout; the
        // next line calls setTag on it, so a null slot would throw NullPointerException.
        this.headerLayout = (LinearLayout) _bindBindings[1];
        this.headerLayout.setTag(null);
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
