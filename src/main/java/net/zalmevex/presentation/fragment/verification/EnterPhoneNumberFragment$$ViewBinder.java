/*
 * Wires the six view fields of EnterPhoneNumberFragment to the views with matching ids under
 * source. Each id is looked up with findRequiredView, which treats a missing view as an error,
 * then cast to the field's type, with the field name as the description used in messages. unbind
 * sets the same six fields back to null, so the fragment holds no views after unbinding.
 */
package net.zalmevex.presentation.fragment.verification;

import android.view.View;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

public class EnterPhoneNumberFragment$$ViewBinder<T extends EnterPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, view) in the fragment's onCreateView, with the inflated
   * layout as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registration_phone, "field 'phoneNumberView'");
    target.phoneNumberView = finder.castView(view, R.id.registration_phone, "field 'phoneNumberView'");
    view = finder.findRequiredView(source, R.id.country_title, "field 'countryTitle'");
    target.countryTitle = finder.castView(view, R.id.country_title, "field 'countryTitle'");
    view = finder.findRequiredView(source, R.id.phone_number_prefix, "field 'phoneCountryCode'");
    target.phoneCountryCode = finder.castView(view, R.id.phone_number_prefix, "field 'phoneCountryCode'");
    view = finder.findRequiredView(source, R.id.registration_submit_data, "field 'submitButton'");
    target.submitButton = finder.castView(view, R.id.registration_submit_data, "field 'submitButton'");
    view = finder.findRequiredView(source, R.id.phone_number_message, "field 'message'");
    target.message = finder.castView(view, R.id.phone_number_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.chk_reverse_verification, "field 'checkBoxReverseVerification'");
    target.checkBoxReverseVerification = finder.castView(view, R.id.chk_reverse_verification, "field 'checkBoxReverseVerification'");
  }

  @Override public void unbind(T target) {
    target.phoneNumberView = null;
    target.countryTitle = null;
    target.phoneCountryCode = null;
    target.submitButton = null;
    target.message = null;
    target.checkBoxReverseVerification = null;
  }
}
