/*
 * Binds the top-caller card layout with no data variables, passing its 33 id-mapped views to
 * TopCallerBinding. The static map gives each view id an array slot; mapBindings fills 34 slots
 * from the inflated root, and the main constructor casts each slot into the base constructor in
 * that constructor's parameter order, keeping slot 0 as rootLayout. A dirty flag guarded by this
 * object's lock records pending work: invalidateAll sets it and asks for a rebind, and
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

/**
 * Binding for the top-caller card. Its views come from slots 0 to 33 of the bindings array.
 */
public class TopCallerBindingImpl extends TopCallerBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 1 to 33; slot 0 holds the root and has no entry.
     */
    public static final SparseIntArray sViewsWithIds;

    // Maps of the ids and their resources
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cv_graph, 1);
        sViewsWithIds.put(R.id.relImage, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.tvNameSymbol, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.tvNumber, 6);
        sViewsWithIds.put(R.id.viewLine, 7);
        sViewsWithIds.put(R.id.ivTotalCalls, 8);
        sViewsWithIds.put(R.id.tvTotalls, 9);
        sViewsWithIds.put(R.id.llTotalDuration, 10);
        sViewsWithIds.put(R.id.tvTotalDuration, 11);
        sViewsWithIds.put(R.id.tvTotalCalls, 12);
        sViewsWithIds.put(R.id.ivIncoming, 13);
        sViewsWithIds.put(R.id.tvIncoming, 14);
        sViewsWithIds.put(R.id.tvIncomingDuration, 15);
        sViewsWithIds.put(R.id.tvIncomingCount, 16);
        sViewsWithIds.put(R.id.ivOutgoing, 17);
        sViewsWithIds.put(R.id.tvOutgoing, 18);
        sViewsWithIds.put(R.id.tvOutDuration, 19);
        sViewsWithIds.put(R.id.tvOutgoingCount, 20);
        sViewsWithIds.put(R.id.ivMissed, 21);
        sViewsWithIds.put(R.id.tvMissed, 22);
        sViewsWithIds.put(R.id.tvMissedCount, 23);
        sViewsWithIds.put(R.id.ivNotPicked, 24);
        sViewsWithIds.put(R.id.tvNotPicked, 25);
        sViewsWithIds.put(R.id.tvNotPickedCount, 26);
        sViewsWithIds.put(R.id.ivRejected, 27);
        sViewsWithIds.put(R.id.tvRejected, 28);
        sViewsWithIds.put(R.id.tvRejectedCount, 29);
        sViewsWithIds.put(R.id.ivCall, 30);
        sViewsWithIds.put(R.id.ivMessage, 31);
        sViewsWithIds.put(R.id.ivWhats, 32);
        sViewsWithIds.put(R.id.ivDelete, 33);
    }

    /**
     * Root of the card from slot 0, kept here and not passed to the base constructor.
     */
    public final LinearLayout rootLayout;

    /**
     * Nonzero while bindings are pending; after construction it is read or changed only under
     * synchronized(this).
     */
    public long mDirtyFlags = -1;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound from variables, so execution only clears the flag.
            mDirtyFlags = 0;
        }
    }

    // Checks for any updated layouts
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // call constructor which takes 3 parameters
    public TopCallerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 34 slots: 0 for the root plus 1 to 33 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    // main constructor
    public TopCallerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow TopCallerBinding's parameter order, not slot order: bindings[1] (cv_graph)
        // is the CardView and bindings[7] (viewLine) a plain View; each slot from 1 to 33 is
        // passed exactly once, and the 0 is the count of observed local fields.
        super(bindingComponent, root, 0, (CardView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[30], (ImageView) bindings[33], (ImageView) bindings[13], (ImageView) bindings[31], (ImageView) bindings[21], (ImageView) bindings[24], (ImageView) bindings[17], (ImageView) bindings[27], (ImageView) bindings[8], (ImageView) bindings[32], (LinearLayout) bindings[10], (RelativeLayout) bindings[2], (TextView) bindings[14], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[6], (TextView) bindings[19], (TextView) bindings[18], (TextView) bindings[20], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[9], (View) bindings[7]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears rootLayout's tag, then setRootTag ties this binding to root for later lookup.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        // Construction ends with mDirtyFlags at 1, so hasPendingBindings reports pending changes until executeBindings runs.
        invalidateAll();
    }

    /**
     * The lock covers only the write, and requestRebind is called after it is released.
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
     * Always false, so field changes never mark this binding dirty.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
