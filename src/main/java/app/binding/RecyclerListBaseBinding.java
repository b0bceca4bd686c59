/*
 * Abstract base for a list screen with a toolbar, a no-data card and a RecyclerView. Its
 * constructor receives ten mapped views from a subclass and keeps seven as renamed public fields;
 * for example, btCreateBackup becomes createBackupButton. BackupRestoreBinding is the shown
 * subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBaseBinding extends ViewDataBinding {

    /**
     * The subclass casts btCreateBackup to TextView, so the layout view need only be a TextView or
     * a subclass; restoreButton works the same way.
     */
    @NonNull
    public final TextView createBackupButton;

    @NonNull
    public final TextView restoreButton;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView uploadIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView noMessageText;

    @NonNull
    public final TextView uploadMessageText;

    public RecyclerListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView btCreateBackup, TextView btRestore, CardView cvNoData,
                                      CardView cvToolbar, ImageView ivBack, ImageView ivUploadIcon,
                                      RecyclerView recycleView, TextView tvNoMessage, TextView tvToolbarTitle,
                                      TextView tvUploadMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createBackupButton = btCreateBackup;
        this.restoreButton = btRestore;
        this.backIcon = ivBack;
        this.uploadIcon = ivUploadIcon;
        this.recyclerView = recycleView;
        this.noMessageText = tvNoMessage;
        this.uploadMessageText = tvUploadMessage;
    }
}
