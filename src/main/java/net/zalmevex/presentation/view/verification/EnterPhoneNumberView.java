/*
 * Form view that renders a region model paired with a VerifyModel, submits a String paired with a
 * VerifyModel, and can show a phone number separately.
 */
package net.zalmevex.presentation.view.verification;

import android.util.Pair;

import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.view.FormView;
import net.zalmevex.util.PhoneNumberRegionModel;

public interface EnterPhoneNumberView extends FormView<Pair<PhoneNumberRegionModel, VerifyModel>, Pair<String, VerifyModel>> {

    public void showPhoneNumber(PhoneNumberRegionModel phoneNumberRegionModel);

}
