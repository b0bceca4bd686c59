/*
 * Abstract base for a search layout. Its constructor receives seven mapped views from a subclass
 * and keeps the EditText, the ivFilter and ivcancel icons and the RecyclerView as public fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBaseBinding extends ViewDataBinding {

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView filterIcon;

    @NonNull
    public final ImageView cancelIcon;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * ivFilter is stored as filterIcon and ivcancel as cancelIcon. Both are ImageView, so swapping
     * their argument positions compiles but binds the wrong icon.
     */
    public SearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CardView cvSearch, EditText editText, ImageView ivFilter,
                                ImageView ivSearchIcon, ImageView ivcancel, RecyclerView recycleView,
                                RelativeLayout relSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.filterIcon = ivFilter;
        this.cancelIcon = ivcancel;
        this.recyclerView = recycleView;
    }
}
