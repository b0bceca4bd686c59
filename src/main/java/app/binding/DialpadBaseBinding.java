/*
 * Abstract base that holds the views of a screen with a content frame, a progress bar, a floating
 * button, banner containers and a five-item bottom menu. Each menu item is made of a
 * RelativeLayout, an ImageView and a TextView with the same suffix, 1 to 5. The constructor calls
 * ViewDataBinding and stores the views its subclass passes in, by parameter position.
 * DialpadScreenBinding is the shown subclass that maps these views from a layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DialpadBaseBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final CardView cvCard;

    @NonNull
    public final FloatingActionButton floatingDailopad;

    @NonNull
    public final ImageView ivMenu1;

    @NonNull
    public final ImageView ivMenu2;

    @NonNull
    public final ImageView ivMenu3;

    @NonNull
    public final ImageView ivMenu4;

    @NonNull
    public final ImageView ivMenu5;

    @NonNull
    public final LinearLayout llFbBannerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout relAdmobBanner;

    /**
     * relMenuN, ivMenuN and tvMenuN with the same N sit in consecutive slots in
     * DialpadScreenBinding, so keep all three in step when adding or removing a menu entry.
     */
    @NonNull
    public final RelativeLayout relMenu1;

    @NonNull
    public final RelativeLayout relMenu2;

    @NonNull
    public final RelativeLayout relMenu3;

    @NonNull
    public final RelativeLayout relMenu4;

    @NonNull
    public final RelativeLayout relMenu5;

    @NonNull
    public final TextView tvMenu1;

    @NonNull
    public final TextView tvMenu2;

    @NonNull
    public final TextView tvMenu3;

    @NonNull
    public final TextView tvMenu4;

    @NonNull
    public final TextView tvMenu5;

    /**
     * Parameters are positional and many share a type (five ImageViews, seven RelativeLayouts,
     * five TextViews), so swapping two of one type still compiles but binds the wrong view.
     */
    public DialpadBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout content_frame, CardView cvCard,
                                 FloatingActionButton floatingDailopad, ImageView ivMenu1,
                                 ImageView ivMenu2, ImageView ivMenu3, ImageView ivMenu4,
                                 ImageView ivMenu5, LinearLayout llBottom, LinearLayout llFbBannerView,
                                 ProgressBar progressBar, RelativeLayout relAdmobBanner, RelativeLayout relBannerAdmob,
                                 RelativeLayout relMenu1, RelativeLayout relMenu2, RelativeLayout relMenu3,
                                 RelativeLayout relMenu4, RelativeLayout relMenu5, TextView tvMenu1,
                                 TextView tvMenu2, TextView tvMenu3, TextView tvMenu4, TextView tvMenu5) {
        // DialpadScreenBinding passes 0 here, because its layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = content_frame;
        this.cvCard = cvCard;
        this.floatingDailopad = floatingDailopad;
        this.ivMenu1 = ivMenu1;
        this.ivMenu2 = ivMenu2;
        this.ivMenu3 = ivMenu3;
        this.ivMenu4 = ivMenu4;
        this.ivMenu5 = ivMenu5;
        this.llFbBannerView = llFbBannerView;
        this.progressBar = progressBar;
        this.relAdmobBanner = relAdmobBanner;
        this.relMenu1 = relMenu1;
        this.relMenu2 = relMenu2;
        this.relMenu3 = relMenu3;
        this.relMenu4 = relMenu4;
        this.relMenu5 = relMenu5;
        this.tvMenu1 = tvMenu1;
        this.tvMenu2 = tvMenu2;
        this.tvMenu3 = tvMenu3;
        this.tvMenu4 = tvMenu4;
        this.tvMenu5 = tvMenu5;
    }
}
