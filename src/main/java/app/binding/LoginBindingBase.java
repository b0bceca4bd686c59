/*
 * Exposes eight views of a data-bound layout as public final fields: a Button, a CardView, a
 * LinearLayout, two AppCompatSpinners and three TextViews. The constructor takes all 21 views in a
 * fixed order, forwards the binding component, root and local field count to ViewDataBinding, and
 * then stores those eight.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class LoginBindingBase extends ViewDataBinding {

  public final Button loginButton;

  public final CardView cardView;

  public final LinearLayout bodyLayout;

  public final AppCompatSpinner accountTypeSpinner;

  public final AppCompatSpinner backupSpinner;

  public final TextView emailText;

  public final TextView logoutText;

  public final TextView nameText;

  /**
   * Views are matched by position. The two spinners share a type, so passing them in swapped order
   * compiles but fills the wrong fields.
   */
  public LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin, CardView cvCard2, ImageView ivBackupPreview, ImageView ivDrivePreview,
      ImageView ivLogo2, LinearLayout linerNoData, LinearLayout llBody, RelativeLayout relGoogleSignIn,
      LinearLayout rlLoginDetails, AppCompatSpinner spAccountType, AppCompatSpinner spBackup,
      TextView tvActive, TextView tvDate, TextView tvDescription, TextView tvEmail,
      TextView tvLastBackup, TextView tvLastBackupLevel, TextView tvLogout, TextView tvName,
      TextView tvNothing, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = btLogin;
    this.cardView = cvCard2;
    this.bodyLayout = llBody;
    this.accountTypeSpinner = spAccountType;
    this.backupSpinner = spBackup;
    this.emailText = tvEmail;
    this.logoutText = tvLogout;
    this.nameText = tvName;
  }
}
