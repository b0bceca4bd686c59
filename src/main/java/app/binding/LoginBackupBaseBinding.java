/*
 * Abstract base for a login-and-backup screen. Its constructor receives twenty mapped views from a
 * subclass and keeps nine of them as public fields under plain names, such as loginButton for
 * btLogin and bodyLayout for llBody. LoginBackupBinding is the shown subclass that supplies them.
 */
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

public abstract class LoginBackupBaseBinding extends ViewDataBinding {

    @NonNull
    public final Button loginButton;

    @NonNull
    public final CardView loginCard;

    @NonNull
    public final ImageView settingsIcon;

    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final TextView nameText;

    /**
     * Field names differ from parameter names; for example, cvCard2 becomes loginCard and
     * linerNoData becomes noDataLayout. When reordering, match by the assignments below, not by
     * name.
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
        // LoginBackupBinding passes 0 for _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = btLogin;
        this.loginCard = cvCard2;
        this.settingsIcon = ivSettings;
        this.noDataLayout = linerNoData;
        this.bodyLayout = llBody;
        this.recyclerView = recycleView;
        this.emailText = tvEmail;
        this.logoutText = tvLogout;
        this.nameText = tvName;
    }
}
