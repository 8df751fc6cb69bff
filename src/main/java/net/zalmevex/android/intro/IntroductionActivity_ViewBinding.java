/*
 * Binds IntroductionActivity's views. The phone field, country title and prefix are each stored in
 * a field and made clickable, so tapping any of them calls gotoVerification, while the pager is
 * bound as a field only. The three clickable views are also kept here so unbind can detach their
 * listeners.
 */
package net.zalmevex.android.intro;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  private View phoneView;

  private View countryTitleView;

  private View phoneCodeView;

  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the method, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.registration_phone, "field 'phoneNumberView' and method 'gotoVerification'");
    target.phoneNumberView = Utils.castView(view, R.id.registration_phone, "field 'phoneNumberView'", EditText.class);
    phoneView = view;
    // The debouncing base class drops repeated clicks that arrive in quick succession, so one tap
    // does not run gotoVerification twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.gotoVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_title, "field 'countryTitle' and method 'gotoVerification'");
    target.countryTitle = Utils.castView(view, R.id.country_title, "field 'countryTitle'", TextView.class);
    countryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.gotoVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_prefix, "field 'phoneCountryCode' and method 'gotoVerification'");
    target.phoneCountryCode = Utils.castView(view, R.id.phone_number_prefix, "field 'phoneCountryCode'", TextView.class);
    phoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.gotoVerification();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    IntroductionActivity target = this.target;
    // Running unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberView = null;
    target.countryTitle = null;
    target.phoneCountryCode = null;
    target.mViewPager = null;

    // Each listener holds the activity through the captured target, so the listeners are removed
    // to keep the views from keeping the activity alive after unbind.
    phoneView.setOnClickListener(null);
    phoneView = null;
    countryTitleView.setOnClickListener(null);
    countryTitleView = null;
    phoneCodeView.setOnClickListener(null);
    phoneCodeView = null;
  }
}
