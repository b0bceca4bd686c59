/*
 * Exposes ten views of a data-bound layout as public final fields, nine RelativeLayouts and one
 * TextView, so callers reach them without lookups. The constructor receives 24 views in a fixed
 * parameter order, forwards the binding component, root and local field count to ViewDataBinding,
 * and stores those ten.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {

  public final RelativeLayout bugsReportLayout;

  public final RelativeLayout defaultDialerLayout;

  public final RelativeLayout helpLayout;

  public final RelativeLayout privacyLayout;

  public final RelativeLayout rateLayout;

  public final RelativeLayout settingsLayout;

  public final RelativeLayout shareLayout;

  public final RelativeLayout subscriptionLayout;

  public final RelativeLayout suggestionLayout;

  public final TextView versionText;

  /**
   * Arguments are bound by position. The eleven RelativeLayout parameters share one type, so
   * passing them in another order compiles and silently fills the wrong fields. rlFaq and
   * rlVersion are among them but are not stored.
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
    this.bugsReportLayout = rlBugsReport;
    this.defaultDialerLayout = rlDefaultDailer;
    this.helpLayout = rlHelp;
    this.privacyLayout = rlPrivacy;
    this.rateLayout = rlRate;
    this.settingsLayout = rlSettings;
    this.shareLayout = rlShare;
    this.subscriptionLayout = rlSubscription;
    this.suggestionLayout = rlSuggestion;
    this.versionText = tvVersion;
  }
}
