/*
 * Binds the call-detail layout's views to fields of CallsBindingBase without any data variables.
 * The static map gives each view id an array slot; mapBindings fills 35 slots from the inflated
 * root, and the three-argument constructor casts every slot into the base constructor exactly
 * once. One dirty flag guarded by this object's lock tracks pending work: invalidateAll sets it
 * and asks for a rebind, and executeBindings only clears it because no values are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class CallDetailBinding extends CallsBindingBase {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 34; slot 0 has no key and is read as the LinearLayout in the
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Nonzero means a rebind is pending; outside the constructor it is read and written only under
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The values are array slots, not view ids; changing one means changing the matching cast
        // in the constructor.
        sparseIntArray.put(R.id.cv_toolBar_parent, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvNumber, 4);
        sViewsWithIds.put(R.id.cv_graph, 5);
        sViewsWithIds.put(R.id.ivTotalCalls, 6);
        sViewsWithIds.put(R.id.tvTotalls, 7);
        sViewsWithIds.put(R.id.image1, 8);
        sViewsWithIds.put(R.id.tvAllDurations, 9);
        sViewsWithIds.put(R.id.tvAllCalls, 10);
        sViewsWithIds.put(R.id.ivIncoming, 11);
        sViewsWithIds.put(R.id.tvIncoming, 12);
        sViewsWithIds.put(R.id.image2, 13);
        sViewsWithIds.put(R.id.tvIncomingDuration, 14);
        sViewsWithIds.put(R.id.tvIncomingCall, 15);
        sViewsWithIds.put(R.id.ivOutgoing, 16);
        sViewsWithIds.put(R.id.tvOutgoing, 17);
        sViewsWithIds.put(R.id.image3, 18);
        sViewsWithIds.put(R.id.tvOutgoingDurations, 19);
        sViewsWithIds.put(R.id.tvOutgoingCalls, 20);
        sViewsWithIds.put(R.id.ivMissed, 21);
        sViewsWithIds.put(R.id.tvMissed, 22);
        sViewsWithIds.put(R.id.tvMissedCalls, 23);
        sViewsWithIds.put(R.id.ivNotPicked, 24);
        sViewsWithIds.put(R.id.tvNotPicked, 25);
        sViewsWithIds.put(R.id.tvNotPickedCalls, 26);
        sViewsWithIds.put(R.id.ivRejected, 27);
        sViewsWithIds.put(R.id.tvRejected, 28);
        sViewsWithIds.put(R.id.tvRejectedCalls, 29);
        sViewsWithIds.put(R.id.linerTab2, 30);
        sViewsWithIds.put(R.id.tvNothing, 31);
        sViewsWithIds.put(R.id.cvRecycle, 32);
        sViewsWithIds.put(R.id.tvTitle, 33);
        sViewsWithIds.put(R.id.recycleView, 34);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to copy into views, so executing only marks the
            // binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public CallDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 35 is the slot count: slot 0 plus slots 1 to 34 from the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    public CallDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows CallsBindingBase's constructor, not slot order: bindings[5]
        // (cv_graph) is the first CardView and bindings[34] (recycleView) the RecyclerView; the 0
        // is the count of observed local fields.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (CardView) bindings[5], (CardView) bindings[32], (CardView) bindings[1], (ImageView) bindings[8], (ImageView) bindings[13], (ImageView) bindings[18], (ImageView) bindings[2], (ImageView) bindings[11], (ImageView) bindings[21], (ImageView) bindings[24], (ImageView) bindings[16], (ImageView) bindings[27], (ImageView) bindings[6], (LinearLayout) bindings[30], (RecyclerView) bindings[34], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[12], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[3], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[31], (TextView) bindings[4], (TextView) bindings[17], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[33], (TextView) bindings[7]);
        this.mDirtyFlags = -1;
        this.clFiltered.setTag(null);
        // setRootTag attaches this binding to root so it can be looked up from the view later.
        setRootTag(root);
        // Construction ends with mDirtyFlags at 1, so hasPendingBindings returns true until executeBindings clears it.
        invalidateAll();
    }

    /**
     * The flag is written under the same lock that executeBindings and hasPendingBindings use, and requestRebind is called only after the
     * lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // No variables or observed fields in this layout.
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
    /**
     * Returning false tells the framework a field change needs no rebind.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
