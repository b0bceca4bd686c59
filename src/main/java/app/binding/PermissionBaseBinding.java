/*
 * Abstract base for a permission screen. Its constructor receives fourteen mapped views from a
 * subclass and keeps three as public fields: the relNotification row, the tvContinue button and
 * the tvReadPrivacy text.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PermissionBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout notificationRow;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final TextView tvReadPrivacy;

    /**
     * tvContinue is typed Button while the other tv parameters are TextView, so the subclass must
     * cast that slot to Button.
     */
    public PermissionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    CheckBox checkbox9, ImageView image3, ImageView image4,
                                    ImageView ivNotification, ImageView ivReadState, LinearLayout linerMain,
                                    RelativeLayout relNotification, TextView tvCalls, Button tvContinue,
                                    TextView tvNotification, TextView tvPermission,
                                    TextView tvReadPhoneState, TextView tvReadPrivacy, TextView tvVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notificationRow = relNotification;
        this.continueButton = tvContinue;
        this.tvReadPrivacy = tvReadPrivacy;
    }
}
