/*
 * Binds the intro activity's phone field, country title, dial prefix and pager from a view source
 * by resource id, casting each into its field. A missing view fails with the quoted field
 * description. unbind nulls the same four fields so the activity no longer holds references to its
 * views.
 */
package net.zalmevex.presentation.intro;

import android.view.View;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it writes the
 * fields directly.
 */
public class IntroductionActivity$$ViewBinder<T extends net.zalmevex.presentation.intro.IntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registration_phone, "field 'phoneNumberView'");
    target.phoneNumberView = finder.castView(view, R.id.registration_phone, "field 'phoneNumberView'");
    view = finder.findRequiredView(source, R.id.country_title, "field 'countryTitle'");
    target.countryTitle = finder.castView(view, R.id.country_title, "field 'countryTitle'");
    view = finder.findRequiredView(source, R.id.phone_number_prefix, "field 'phoneCountryCode'");
    target.phoneCountryCode = finder.castView(view, R.id.phone_number_prefix, "field 'phoneCountryCode'");
    view = finder.findRequiredView(source, R.id.intro_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.intro_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.phoneNumberView = null;
    target.countryTitle = null;
    target.phoneCountryCode = null;
    target.mViewPager = null;
  }
}
