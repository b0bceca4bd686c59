package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps ten views as fields. All eleven icons, plus rlFaq, rlVersion and tvPrivacy, are accepted
 * only to match the constructor signature and are then dropped.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {

  public final RelativeLayout rlBugsReport;

  public final RelativeLayout rlDefaultDailer;

  public final RelativeLayout rlHelp;

  public final RelativeLayout rlPrivacy;

  public final RelativeLayout rlRate;

  public final RelativeLayout rlSettings;

  public final RelativeLayout rlShare;

  public final RelativeLayout rlSubscription;

  public final RelativeLayout rlSuggestion;

  public final TextView tvVersion;

  /**
   * The 24 view arguments are positional and must match the casts in SettingsBindingImpl. Image
   * and row arguments of the same type can be swapped without a compile error.
   */
  public SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView faq_logo, ImageView ivBug, ImageView ivClear, ImageView ivDefault, ImageView ivHelp,
      ImageView ivSettings, ImageView ivSubsCription, ImageView ivSuggestions, ImageView rate_logo,
      RelativeLayout rlBugsReport, RelativeLayout rlDefaultDailer, RelativeLayout rlFaq,
      RelativeLayout rlHelp, RelativeLayout rlPrivacy, RelativeLayout rlRate,
      RelativeLayout rlSettings, RelativeLayout rlShare, RelativeLayout rlSubscription,
      RelativeLayout rlSuggestion, RelativeLayout rlVersion, ImageView share_logo,
      TextView tvPrivacy, TextView tvVersion, ImageView version_logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlBugsReport = rlBugsReport;
    this.rlDefaultDailer = rlDefaultDailer;
    this.rlHelp = rlHelp;
    this.rlPrivacy = rlPrivacy;
    this.rlRate = rlRate;
    this.rlSettings = rlSettings;
    this.rlShare = rlShare;
    this.rlSubscription = rlSubscription;
    this.rlSuggestion = rlSuggestion;
    this.tvVersion = tvVersion;
  }
}
