/*
 * Runs the forward verification step for a phone number and code supplied through the setters.
 * initialize starts the request at once. The subscriber shows mapped error messages. When the
 * result is not a VerifyModel, it applies the stored credentials and hands off to the base class's
 * onVerified flow, which signs in or opens profile creation. setPhoneNumber and setCode must be
 * called before initialize, because both fields are read only when the request is built.
 * Cancelling stops this request together with the base class's settings and invitations requests.
 */
package net.zalmevex.presentation.presenter.verification;

import android.content.Context;
import android.os.Parcelable;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.activities.BaseActivity;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.domain.interactor.GetInvitations;
import net.zalmevex.domain.interactor.UpdateSettings;
import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.domain.interactor.VerifyForward;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.persistance.FamilonetRegistrationPreferences;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.NetworkSubscriber;
import net.zalmevex.presentation.view.FormView;
import net.zalmevex.util.ErrorHandler;

public class ForwardVerificationPresenter extends VerificationPresenter<String, Parcelable> {

	/**
	 * Request configured with the number and code on each validation success.
	 */
	private final VerifyForward verifyUseCase;

	private final BaseActivity activity;
	private String phoneNumber;
	private String code;


	/**
	 * The constructor of this presenter class requires the following parameters:
	 *
	 * @param useCase                   the use case that runs the forward verification
	 * @param updateSettingsUseCase     the use case that updates the settings
	 * @param invitationsUseCase        the use case that loads the invitations
	 * @param uiUseCase                 the use case for handling the UI thread
	 * @param view                      the target view for rendering and callbacks after use case execution
	 */
	public ForwardVerificationPresenter(final VerifyForward useCase,
	                                    final UpdateSettings updateSettingsUseCase,
	                                    final GetInvitations invitationsUseCase,
	                                    final UseCase uiUseCase,
	                                    final FormView<String, Parcelable> view) {
		super(updateSettingsUseCase, invitationsUseCase, view);
		this.verifyUseCase = useCase;
		this.activity = (BaseActivity) view.getActivity();
		this.uiUseCase = uiUseCase;
	}

	@Override
	public void initialize() {
		super.initialize();
		// Starts the request without user input; phoneNumber is whatever setPhoneNumber stored, or
		// null if it was never called.
		onValidationSuccess(phoneNumber);
	}

	@Override
	public void onValidationSuccess(final String input) {
		// The base call hides the retry view. The input argument is not used; the request takes
		// the phoneNumber and code fields instead.
		super.onValidationSuccess(input);
		verifyUseCase.setPhoneNumber(phoneNumber);
		verifyUseCase.setCode(code);
		// Each run gets a new subscriber, so every attempt reports to this presenter's view.
		verifyUseCase.run(new ForwardSubscriber(this));
	}

	@Override
	public void onValidationFailed(int errorMessageResourceId, String errorMessage, String invalidObject) {

	}

	@Override
	public void onValidationFailed(String errorMessage) {}

	@Override
	protected void show(final String model) {
		getView().renderForm(model);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// The base call stops the settings and invitations requests first.
		verifyUseCase.unsubscribe();
	}

	@Override
	public void goBack(final BaseActivity activity) {
		super.goBack(activity);
		// Returns to the number entry screen after the base handling.
		AppNavigator.goBackToEnterPhoneNumber(activity);
	}

	public void setPhoneNumber(String phoneNumberString) {
		this.phoneNumber = phoneNumberString;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public class ForwardSubscriber extends NetworkSubscriber<String, Parcelable> {
		public ForwardSubscriber(ForwardVerificationPresenter presenter) {
			super(presenter);
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			// Example: a NoNetworkException skips the message and goes only to the base handler. A
			// ValidationException shows the mapped message and skips the base handler. Any other
			// error does both.
			if ( !(e instanceof FamilonetException.NoNetworkException) ) {
				int stringId = new ErrorHandler().getMessageResId(e);
				ForwardVerificationPresenter.this.getView().showError(ForwardVerificationPresenter.this.activity.getString(stringId), null);
			}
			if ( !(e instanceof FamilonetException.ValidationException) ) {
				super.onError(e);
			}
		}

		@Override
		public void onNext(Parcelable parcelable) {
			// A VerifyModel goes to the base onNext; any other result counts as a finished
			// verification.
			if (parcelable instanceof VerifyModel) {
				super.onNext(parcelable);
			} else {
				Context applicationContext = formPresenter.getView().getContext();
				final FamilonetApplication application = (FamilonetApplication) applicationContext.getApplicationContext();
				// read the stored authentication model and apply its credentials
				final AuthenticationModel authModel = FamilonetRegistrationPreferences.getInstance(applicationContext.getApplicationContext())
				                                                                      .getAuthenticationModel();
				// Credentials are set on the application's client before onVerified, so the
				// sign-in that follows uses them.
				application.familonet.setCredentials(authModel.getUser(), authModel.getAuthId());
				onVerified(authModel, application);
			}
		}
	}
}
