package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the sign-in and backup screen. Fields are final and set once, so a subclass
 * must hand in every view at construction.
 */
public abstract class LoginBackupBaseBinding extends ViewDataBinding {

    @NonNull
    public final Button btLogin;

    @NonNull
    public final CardView cvCard2;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final LinearLayout linerNoData;

    @NonNull
    public final LinearLayout llBody;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvLogout;

    @NonNull
    public final TextView tvName;

    /**
     * Eight TextViews close the list, from tvDescription to tvTitle, so a misplaced argument among
     * them compiles and binds the wrong text. tvEmail and tvName are both stored as fields, so
     * swapping them shows each value in the other's place.
     */
    public LoginBackupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     Button btLogin, CardView cvCard2, ImageView ivBackupPreview,
                                     ImageView ivDrivePreview, ImageView ivLogo2,
                                     ImageView ivSettings, LinearLayout linerNoData,
                                     LinearLayout llBody, RecyclerView recycleView,
                                     RelativeLayout relGoogleSignIn, RelativeLayout rlLoginDetails,
                                     Spinner spBackup, TextView tvDescription, TextView tvEmail,
                                     TextView tvLastBackup, TextView tvLastBackupLevel,
                                     TextView tvLogout, TextView tvName, TextView tvNothing,
                                     TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.cvCard2 = cvCard2;
        this.ivSettings = ivSettings;
        this.linerNoData = linerNoData;
        this.llBody = llBody;
        this.recycleView = recycleView;
        this.tvEmail = tvEmail;
        this.tvLogout = tvLogout;
        this.tvName = tvName;
    }
}
