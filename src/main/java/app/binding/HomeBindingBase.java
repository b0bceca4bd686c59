/*
 * Base ViewDataBinding type whose constructor takes 36 views of a layout in a fixed order but
 * declares no view fields. It forwards only the binding component, root view and local field
 * count, so a subclass that needs any of these views must keep its own reference.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class HomeBindingBase extends ViewDataBinding {

  /**
   * Parameter order is the contract with subclasses, which pass each view by its slot in the
   * mapped bindings array.
   */
  public HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout clAnalytics, RelativeLayout clCallHistory, RelativeLayout clCloudBackup,
      RelativeLayout clContacts, RelativeLayout clLocalBackup, CardView cvCallHistory,
      CardView cvCard, ImageView ivQuadaRen, ImageView ivCallHistory, ImageView ivCloud,
      ImageView ivContact, ImageView ivLocalBackup, ImageView ivNect1, ImageView ivNect11,
      ImageView ivNect12, ImageView ivNect13, ImageView ivNect2, ImageView ivNect3,
      LinearLayout llAllCalls, LinearLayout llBlocked, LinearLayout llIncoming,
      LinearLayout llMissed, LinearLayout llOutgoing, LinearLayout llRejected,
      LinearLayout llUnknown, RelativeLayout relAdmobBanner, ShimmerFrameLayout shimmerView,
      TextView tvAllCalls, TextView tvAnalyticsDesc, TextView tvBlocked, TextView tvQuadaRen,
      TextView tvIncoming, TextView tvMissed, TextView tvOutgoing, TextView tvRejected,
      TextView tvUnknown) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
