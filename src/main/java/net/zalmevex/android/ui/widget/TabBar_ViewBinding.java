/*
 * Binds a TabBar to its four tab buttons, its page indicator and its badge, and reads three
 * colours from resources. Each tab button is stored as an ImageView field on the TabBar and gets a
 * click listener that calls the matching onButtonTab method. The binding also keeps its own View
 * reference to each button. unbind uses those references to clear the TabBar's fields and remove
 * the four listeners, and it can run only once.
 */
package net.zalmevex.android.ui.widget;

import butterknife.internal.Utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.viewpagerindicator.UnderlinePageIndicator;

import net.zalmevex.android.R;

public class TabBar_ViewBinding implements Unbinder {
  public TabBar target;

  /**
   * These four references are kept here because unbind needs them to remove the listeners after
   * the TabBar fields are cleared.
   */
  public View buttonTab0View;

  public View buttonTab1View;

  public View buttonTab2View;

  public View buttonTab3View;

  public TabBar_ViewBinding(final TabBar target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports both in
    // the exception.
    view = Utils.findRequiredView(source, R.id.tab_bar_button_0, "field 'buttonTab0' and method 'onButtonTab0'");
    target.buttonTab0 = Utils.castView(view, R.id.tab_bar_button_0, "field 'buttonTab0'", ImageView.class);
    buttonTab0View = view;
    // From here on, a click on this button calls onButtonTab0 through the debouncing listener.
    view.setOnClickListener(new TabBarButtonTab0Listener(target));
    view = Utils.findRequiredView(source, R.id.tab_bar_button_1, "field 'buttonTab1' and method 'onButtonTab1'");
    target.buttonTab1 = Utils.castView(view, R.id.tab_bar_button_1, "field 'buttonTab1'", ImageView.class);
    buttonTab1View = view;
    view.setOnClickListener(new TabBarButtonTab1Listener(target));
    view = Utils.findRequiredView(source, R.id.tab_bar_button_2, "field 'buttonTab2' and method 'onButtonTab2'");
    target.buttonTab2 = Utils.castView(view, R.id.tab_bar_button_2, "field 'buttonTab2'", ImageView.class);
    buttonTab2View = view;
    view.setOnClickListener(new TabBarButtonTab2Listener(target));
    view = Utils.findRequiredView(source, R.id.tab_bar_button_3, "field 'buttonTab3' and method 'onButtonTab3'");
    target.buttonTab3 = Utils.castView(view, R.id.tab_bar_button_3, "field 'buttonTab3'", ImageView.class);
    buttonTab3View = view;
    view.setOnClickListener(new TabBarButtonTab3Listener(target));
    // The indicator must be an UnderlinePageIndicator, or castView throws.
    target.pageIndicator = Utils.castView(Utils.findRequiredView(source, R.id.tab_bar_indicator, "field 'pageIndicator'"), R.id.tab_bar_indicator, "field 'pageIndicator'", UnderlinePageIndicator.class);
    target.badgeText = Utils.castView(Utils.findRequiredView(source, R.id.tabbar_badge, "field 'badgeText'"), R.id.tabbar_badge, "field 'badgeText'", TextView.class);

    // The three colour ints are read once at bind time and are left as they are by unbind.
    Context context = source.getContext();
    target.memberViewPagerBackground = ContextCompat.getColor(context, R.color.background_color);
    target.textColorActive = ContextCompat.getColor(context, R.color.primary);
    target.textColorInactive = ContextCompat.getColor(context, R.color.text_color_secondary);
  }

  @Override
  public final void unbind() {
    TabBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the null check before it touches any
    // view.
    this.target = null;

    target.buttonTab0 = null;
    target.buttonTab1 = null;
    target.buttonTab2 = null;
    target.buttonTab3 = null;
    target.pageIndicator = null;
    target.badgeText = null;

    // Removing each listener stops a button from calling back into the TabBar after unbind; the
    // binding then drops its own reference.
    buttonTab0View.setOnClickListener(null);
    buttonTab0View = null;
    buttonTab1View.setOnClickListener(null);
    buttonTab1View = null;
    buttonTab2View.setOnClickListener(null);
    buttonTab2View = null;
    buttonTab3View.setOnClickListener(null);
    buttonTab3View = null;
  }
}
