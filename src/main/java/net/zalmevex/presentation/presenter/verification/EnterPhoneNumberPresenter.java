package net.zalmevex.presentation.presenter.verification;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.domain.interactor.EnterPhoneNumber;
import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.FormPresenter;
import net.zalmevex.presentation.presenter.NetworkSubscriber;
import net.zalmevex.presentation.view.FormView;
import net.zalmevex.util.PhoneNumberFormatter;
import net.zalmevex.util.PhoneNumberRegionModel;

/**
 * Parses and checks an entered phone number, submits it in E164 form, and switches to forward
 * verification when the submission fails with an UnavailableException.
 */
public class EnterPhoneNumberPresenter extends FormPresenter<Pair<PhoneNumberRegionModel, VerifyModel>, Pair<String, VerifyModel>>
		implements EnterNumberPresenter {

	/**
	 * Region for which a failed parse gets a second attempt with a leading "1".
	 */
	private static final String COUNTRY_CODE_MEXICO = "MX";

	private final EnterPhoneNumber verifyUseCase;

	private final BaseActivity activity;
	private String phoneNumber;
	private boolean reverseVerificationEnabled;


    /**
     * The constructor of this presenter class requires the following parameters:
     * @param useCase the use case that submits the entered phone number
     * @param uiUseCase the use case for handling the UI thread
     * @param view the target view for rendering and callbacks after use case execution
     */
	public EnterPhoneNumberPresenter(final EnterPhoneNumber useCase, final UseCase uiUseCase,
	                                 final FormView<Pair<PhoneNumberRegionModel, VerifyModel>, Pair<String, VerifyModel>> view) {
		super(view);
		this.verifyUseCase = useCase;
		this.activity = (BaseActivity) view.getActivity();
		this.uiUseCase = uiUseCase;
	}

	/**
	 * Called by observers to trigger the Presenter to begin the validation process.
	 * If the phone number is valid, it is formatted as E164 and submitted.
	 * Otherwise an error is shown in the view.
	 * @param phoneNumberString the phone number as entered by the user
	 * @param regionCode the region code used to parse the number
	 * @param errorMessageResId the id of the view that shows the error
	 */
	public void validateAndSubmit(String phoneNumberString, String regionCode, boolean reverseVerificationEnabled, @IdRes int errorMessageResId) {
		// Kept in a field because onValidationSuccess(String) reads it when it configures the use
		// case.
		this.reverseVerificationEnabled = reverseVerificationEnabled;
		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = validatePhoneNumber(phoneNumberString, regionCode, phoneUtil);
		boolean isValid = phoneNumber != null;
		if (!isValid) {
			// handle case of local subscribers that have to be called with area code
			switch (regionCode) {
				case COUNTRY_CODE_MEXICO:
					// Only this region is retried, and only once. For every other region the first
					// failed parse stays invalid.
					phoneNumber = validatePhoneNumber("1" + phoneNumberString, regionCode, phoneUtil);
					isValid = phoneNumber != null;
					break;
			}
		}
		if (!isValid) {
			final String errorMessage = activity.getString(R.string.member_model_error_phone_invalid);
			getView().showError(errorMessageResId, errorMessage);
		} else {
			getView().showLoadingIndicator();
			// The number is passed on in E164 form, so the stored phoneNumber and the use case
			// both get the country code, whatever region was used to parse it.
			onValidationSuccess(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
		}
	}

	/**
	 * Returns null both when parsing throws and when the app's own check rejects the number, so
	 * callers only need a null test.
	 */
	@Nullable
	protected Phonenumber.PhoneNumber validatePhoneNumber(final String nationalNumberString,
	                                         final String countryCode, final PhoneNumberUtil phoneUtil) {
		Phonenumber.PhoneNumber phoneNumber = null;
		try {
			phoneNumber = phoneUtil.parse(nationalNumberString, countryCode);
		} catch (NumberParseException ignored) {
		}
		// the parsed number must also pass the app's own check
		return phoneNumber != null && PhoneNumberFormatter.isValid(phoneUtil.a(phoneNumber)) ? phoneNumber : null;
	}

	private void onValidationSuccess(final String phoneNumberString) {
		// Stored before the request starts so the subscriber's error handler can pass it to
		// forward verification.
		this.phoneNumber = phoneNumberString;
		verifyUseCase.setPhoneNumber(phoneNumberString);
		verifyUseCase.setReverseVerificationEnabled(reverseVerificationEnabled);
		verifyUseCase.run(new EnterPhoneNumberSubscriber(this));
	}

	/**
	 * Present only to satisfy FormPresenter. This presenter's flow goes through validateAndSubmit
	 * and the String overload.
	 */
	@Override
	public void onValidationSuccess(Pair<PhoneNumberRegionModel, VerifyModel> input) {
		// not to be implemented.
		// use onValidationSuccess(String e164Number) instead.
	}

	@Override
	public void onValidationFailed(int messageId, String errorMessage, Pair<PhoneNumberRegionModel, VerifyModel> input) {}

	@Override
	public void onValidationFailed(String errorMessage) {}

	/**
	 * Passes the model to the view in order to render the form.
	 * @param model the model to render in the view.
	 */
	@Override
	protected void show(Pair<PhoneNumberRegionModel, VerifyModel> model) {
		getView().renderForm(model);
	}

	@Override
	public void onPause() {
		// Pausing cancels the running submission through onCancel.
		onCancel();
	}

	@Override
	public void onCancel() {
		verifyUseCase.unsubscribe();
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public BaseActivity getActivity() {
		return activity;
	}

	private class EnterPhoneNumberSubscriber extends NetworkSubscriber<Pair<PhoneNumberRegionModel, VerifyModel>, Pair<String, VerifyModel>> {

		public EnterPhoneNumberSubscriber(EnterPhoneNumberPresenter presenter) {
			super(presenter);
			showErrorDialog = false;
		}

		@Override
		public void onError(final Throwable e) {
			// The base handling runs first. An unavailable error then also opens forward
			// verification with the E164 number stored in onValidationSuccess.
			super.onError(e);
			if(e instanceof FamilonetException.UnavailableException) {
                AppNavigator.goToForwardVerification(EnterPhoneNumberPresenter.this.phoneNumber, EnterPhoneNumberPresenter.this.activity);
            }
		}

	}
}
