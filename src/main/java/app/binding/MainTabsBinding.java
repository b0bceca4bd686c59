/*
 * Abstract base for a tabbed layout with a toolbar, a shimmer view, a TabLayout and a
 * CustomViewPager. Its constructor receives the root and thirteen more mapped views, and keeps
 * eight of them, the root included, as public fields. Unlike the other base bindings here, it
 * stores rootLayout itself, so its subclass UserDetailsBinding reads that field after super
 * returns.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.utils.CustomViewPager;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class MainTabsBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ShimmerFrameLayout shimmerView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final CustomViewPager viewPager;

    /**
     * UserDetailsBinding passes its slot 0 as rootLayout and then calls setTag on the stored
     * field, so this argument must not be null.
     */
    public MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              RelativeLayout rootLayout, RelativeLayout adView,
                              FrameLayout content_frame,
                              CardView cv_toolBar_parent, NativeAdLayout fbNative,
                              ImageView ivBack, ImageView ivDail,
                              LinearLayout llmainBody, RelativeLayout relAdmobBanner,
                              ShimmerFrameLayout shimmerView, TabLayout tabLayout,
                              TextView tvName, TextView tvNumber, CustomViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentFrame = content_frame;
        this.backIcon = ivBack;
        this.shimmerView = shimmerView;
        this.tabLayout = tabLayout;
        this.nameText = tvName;
        this.numberText = tvNumber;
        this.viewPager = viewPager;
    }
}
