/*
 * Fills the five view fields of a PremiumPackageButton from source, and clears them on unbind.
 * Each lookup throws if the id is missing or the view is not the expected TextView or
 * LinearLayout. Because setStyle and the setters read these fields, this binding must finish
 * before they are called.
 */
package net.zalmevex.android.ui.widget;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class PremiumPackageButton_ViewBinding implements Unbinder {
  public PremiumPackageButton target;

  public PremiumPackageButton_ViewBinding(PremiumPackageButton target, View source) {
    this.target = target;

    target.title = Utils.castView(Utils.findRequiredView(source, R.id.premium_title, "field 'title'"), R.id.premium_title, "field 'title'", TextView.class);
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.premium_description, "field 'description'"), R.id.premium_description, "field 'description'", TextView.class);
    target.saveAmount = Utils.castView(Utils.findRequiredView(source, R.id.premium_save_amount, "field 'saveAmount'"), R.id.premium_save_amount, "field 'saveAmount'", TextView.class);
    // saveBadge is a LinearLayout here; no method of PremiumPackageButton uses it.
    target.saveBadge = Utils.castView(Utils.findRequiredView(source, R.id.premium_save_badge, "field 'saveBadge'"), R.id.premium_save_badge, "field 'saveBadge'", LinearLayout.class);
    // premiumButton is the view whose background setStyle casts to RippleDrawable and whose click
    // listener setClickListener sets.
    target.premiumButton = Utils.castView(Utils.findRequiredView(source, R.id.premium_button, "field 'premiumButton'"), R.id.premium_button, "field 'premiumButton'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    PremiumPackageButton target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.saveAmount = null;
    target.saveBadge = null;
    target.premiumButton = null;
  }
}
