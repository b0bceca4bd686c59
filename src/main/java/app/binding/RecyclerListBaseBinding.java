package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a screen with backup and restore buttons, an empty-state message and a
 * RecyclerView.
 */
public abstract class RecyclerListBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView btCreateBackup;

    @NonNull
    public final TextView btRestore;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivUploadIcon;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final TextView tvNoMessage;

    @NonNull
    public final TextView tvUploadMessage;

    /**
     * btCreateBackup, btRestore and the later TextViews share a type, as do cvNoData and
     * cvToolbar. Argument order alone decides which view each field holds.
     */
    public RecyclerListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView btCreateBackup, TextView btRestore, CardView cvNoData,
                                      CardView cvToolbar, ImageView ivBack, ImageView ivUploadIcon,
                                      RecyclerView recycleView, TextView tvNoMessage, TextView tvToolbarTitle,
                                      TextView tvUploadMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCreateBackup = btCreateBackup;
        this.btRestore = btRestore;
        this.ivBack = ivBack;
        this.ivUploadIcon = ivUploadIcon;
        this.recycleView = recycleView;
        this.tvNoMessage = tvNoMessage;
        this.tvUploadMessage = tvUploadMessage;
    }
}
