/*
 * Exposes ten views of a data-bound layout as public final fields, six RelativeLayouts and four
 * TextViews, for direct access by callers. Its constructor takes 17 views in a fixed order, passes
 * the binding component, root and local field count to ViewDataBinding, and then stores those ten.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PreferencesBindingBase extends ViewDataBinding {

  public final RelativeLayout rlBackup;

  public final RelativeLayout rlClearData;

  public final RelativeLayout rlLanguage;

  public final RelativeLayout rlSim;

  public final RelativeLayout rlTheme;

  public final RelativeLayout rlTimeFormat;

  public final TextView tvHours;

  public final TextView tvLanguage;

  public final TextView tvSelectedSim;

  public final TextView tvTheme;

  /**
   * Position decides which view lands in which field. The six RelativeLayouts share a type, so a
   * reordered argument list still compiles.
   */
  public PreferencesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClear, ImageView ivDrive, ImageView ivLanguage, ImageView ivSIM, ImageView ivTheme,
      ImageView ivTimeFormat, RelativeLayout rlBackup, RelativeLayout rlClearData,
      RelativeLayout rlLanguage, RelativeLayout rlSim, RelativeLayout rlTheme,
      RelativeLayout rlTimeFormat, TextView tvClear, TextView tvHours, TextView tvLanguage,
      TextView tvSelectedSim, TextView tvTheme) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlBackup = rlBackup;
    this.rlClearData = rlClearData;
    this.rlLanguage = rlLanguage;
    this.rlSim = rlSim;
    this.rlTheme = rlTheme;
    this.rlTimeFormat = rlTimeFormat;
    this.tvHours = tvHours;
    this.tvLanguage = tvLanguage;
    this.tvSelectedSim = tvSelectedSim;
    this.tvTheme = tvTheme;
  }
}
