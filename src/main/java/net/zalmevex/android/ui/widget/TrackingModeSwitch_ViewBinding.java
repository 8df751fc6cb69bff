/*
 * Fills a TrackingModeSwitch's three mode buttons, its mode label and its progress bar from
 * source. It also puts a click listener on the switcher container that calls onLayoutClicked. The
 * container is not stored on the switch, only in this binding, so unbind can remove the listener.
 * Each lookup throws if the id is missing or has the wrong type.
 */
package net.zalmevex.android.ui.widget;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

import tracking.TrackingModeButton;

public class TrackingModeSwitch_ViewBinding implements Unbinder {
  public TrackingModeSwitch target;

  /**
   * Held only so unbind can remove the click listener from the container.
   */
  public View switcherLayout;

  public TrackingModeSwitch_ViewBinding(final TrackingModeSwitch target, View source) {
    this.target = target;

    View view;
    // The three mode buttons must each be a TrackingModeButton, or castView throws.
    target.btnAlways = Utils.castView(Utils.findRequiredView(source, R.id.location_mode_btn_always, "field 'btnAlways'"), R.id.location_mode_btn_always, "field 'btnAlways'", TrackingModeButton.class);
    target.btnPlaces = Utils.castView(Utils.findRequiredView(source, R.id.location_mode_btn_places, "field 'btnPlaces'"), R.id.location_mode_btn_places, "field 'btnPlaces'", TrackingModeButton.class);
    target.btnNever = Utils.castView(Utils.findRequiredView(source, R.id.location_mode_btn_never, "field 'btnNever'"), R.id.location_mode_btn_never, "field 'btnNever'", TrackingModeButton.class);
    target.txtMode = Utils.castView(Utils.findRequiredView(source, R.id.location_mode_txt_location_mode, "field 'txtMode'"), R.id.location_mode_txt_location_mode, "field 'txtMode'", TextView.class);
    target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.location_mode_progress, "field 'progressBar'"), R.id.location_mode_progress, "field 'progressBar'", ProgressBar.class);
    // This view is used only for its click; the description names the method alone because no
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.location_mode_switcher, "method 'onLayoutClicked'");
    switcherLayout = view;
    view.setOnClickListener(new TrackingModeSwitchClickListener(target));
  }

  @Override
  public final void unbind() {
    TrackingModeSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, before switcherLayout is used.
    this.target = null;

    target.btnAlways = null;
    target.btnPlaces = null;
    target.btnNever = null;
    target.txtMode = null;
    target.progressBar = null;

    // After this, clicks on the container no longer reach onLayoutClicked.
    switcherLayout.setOnClickListener(null);
    switcherLayout = null;
  }
}
