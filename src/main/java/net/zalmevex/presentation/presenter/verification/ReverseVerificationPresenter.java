/*
 * Polls the server until the user's number is verified by the reverse method, then signs in
 * through the shared onVerified flow. Validation passes only until an ExpiredException sets the
 * expired flag; after that, a validation failure starts a renewal request instead. Each
 * NotVerifiedException schedules another poll with a doubling interval capped at 16 seconds. When
 * the retry view is requested, the presenter cancels everything and opens forward verification for
 * the same number. If the activity is not active, it defers that navigation to onResume.
 */
package net.zalmevex.presentation.presenter.verification;

import android.content.Context;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.activities.BaseActivity;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.domain.interactor.GetInvitations;
import net.zalmevex.domain.interactor.RenewVerification;
import net.zalmevex.domain.interactor.UpdateSettings;
import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.domain.interactor.VerifyReverse;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.BaseModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.persistance.FamilonetRegistrationPreferences;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.NetworkSubscriber;
import net.zalmevex.presentation.view.FormView;

public class ReverseVerificationPresenter extends VerificationPresenter<Pair<String, VerifyModel>, BaseModel> {

	private final VerifyReverse verifyUseCase;
	private final RenewVerification renewUseCase;

	private final BaseActivity activity;
	/**
	 * Poll interval in seconds. It starts at 2 and is only ever doubled, so the first retry uses
	 * 4.
	 */
	private final AtomicLong intervalSec = new AtomicLong(2);
	private String phoneNumber;
	/**
	 * Set when forward navigation had to wait because the activity was inactive; onResume consumes
	 * it.
	 */
	private boolean retryFailed;
	/**
	 * Becomes true on ExpiredException and stays true; isValid reads it.
	 */
	private AtomicBoolean expired = new AtomicBoolean(false);

	/**
	 * The constructor of this presenter class requires the following parameters:
	 *  @param useCase           the use case that runs the reverse verification
	 * @param renewUseCase
	 * @param updateSettingsUseCase
	 * @param invitationsUseCase
	 * @param uiUseCase         the use case for handling the UI thread
	 * @param view              the target view for rendering and callbacks after use case execution
	 */
	public ReverseVerificationPresenter(final VerifyReverse useCase,
	                                    final RenewVerification renewUseCase,
	                                    final UpdateSettings updateSettingsUseCase,
	                                    final GetInvitations invitationsUseCase,
	                                    final UseCase uiUseCase,
	                                    final FormView<Pair<String, VerifyModel>, BaseModel> view) {
		super(updateSettingsUseCase, invitationsUseCase, view);
		this.verifyUseCase = useCase;
		this.renewUseCase = renewUseCase;
		this.activity = (BaseActivity) view.getActivity();
		this.uiUseCase = uiUseCase;
		// Set for the base form presenter so that a loading indicator is shown from the start.
		showInitialLoadingIndicator = true;
	}

	@Override
	protected boolean isValid(Pair<String, VerifyModel> input) {
		// The input is ignored: only the expired flag decides between polling and renewal.
		return !expired.get();
	}

	@Override
	public void onValidationSuccess(Pair<String, VerifyModel> input) {
		phoneNumber = input.first;
		verifyUseCase.setPhoneNumber(phoneNumber);
		verifyUseCase.setVerifyModel(input.second);
		// Tracked once per validation success, not for each retry poll.
		verifyUseCase.trackVerificationStarted();
		// NotVerifiedException is passed as the single listed exception type for this run.
		verifyUseCase.run(new ReverseSubscriber(this), new Class[]{FamilonetException.NotVerifiedException.class});
	}

	@Override
	public void onValidationFailed(int messageId, String errorMessage, Pair<String, VerifyModel> input) {
		renewUseCase.setPhoneNumber(input.first);
		// Renewal reports through the same subscriber type, so its errors and result get the same
		// handling as polling.
		renewUseCase.run(new ReverseSubscriber(this));
	}

	@Override
	public void onValidationFailed(String errorMessage) {}

	@Override
	protected void show(Pair<String, VerifyModel> model) {
		getView().renderForm(model);
	}

	@Override
	public void onResume() {
		// Completes a forward navigation that showViewRetry could not perform while the activity
		// was inactive, in place of the base resume.
		if(retryFailed) {
			showViewRetry();
			retryFailed = false;
		} else {
			super.onResume();
		}
	}

	@Override
	public void onPause() {}

	@Override
	public void onCancel() {
		super.onCancel();
		renewUseCase.unsubscribe();
		verifyUseCase.unsubscribe();
	}

	@Override
	public void showViewRetry() {
		// Cancels all requests before leaving, so no further poll is scheduled.
		onCancel();
		if(activity.getCurrentActivityState().isActive()) {
			AppNavigator.goToForwardVerification(phoneNumber, activity);
		} else {
			retryFailed = true;
		}
	}

	@Override
	public void goBack(final BaseActivity activity) {
		super.goBack(activity);
		AppNavigator.goBackToEnterPhoneNumber(activity);
	}

	public class ReverseSubscriber extends NetworkSubscriber<Pair<String, VerifyModel>, BaseModel> {
		public ReverseSubscriber(ReverseVerificationPresenter presenter) {
			super(presenter);
			// Errors are handled here without the base error dialog.
			showErrorDialog = false;
		}

		@Override
		public void onError(Throwable e) {
			if ( e instanceof FamilonetException.NotVerifiedException ) {
				// poll again with a doubled interval, at most 16 seconds
				long localIntervalSec = Math.min(intervalSec.get() * 2, 16);
				// Example: the intervals go 2, 4, 8, 16, 16 and so on. The stored value is updated
				// before the next run reads it.
				intervalSec.set(localIntervalSec);
				// Each poll gets a new subscriber. The counter and the wait stay at 16 once
				// reached.
				verifyUseCase.run(new ReverseSubscriber(ReverseVerificationPresenter.this), Math.min(
						localIntervalSec, 16), new Class[]{FamilonetException.NotVerifiedException.class});
			} else {
				super.onError(e);
				if ( e instanceof FamilonetException.ExpiredException ) {
					expired.set(true);
					// The expired flag is set before the retry is shown, so a later validation
					// goes to renewal.
					formPresenter.showViewRetry();
				}
				else if ( e instanceof FamilonetException.DataException ) {
					// A DataException sends the user back to number entry.
					AppNavigator.goBackToEnterPhoneNumber(activity);
				}
				else if (e instanceof FamilonetException.ValidationException) {
					formPresenter.onValidationFailed("");
				}
			}
		}

		@Override
		public void onNext(BaseModel model) {
			super.onNext(model);
			// Hides the indicator before onVerified shows it again for the sign-in step.
			hideViewLoadingIndicator();
			Context applicationContext = formPresenter.getView().getContext();
			final FamilonetApplication application = (FamilonetApplication) applicationContext.getApplicationContext();
			// read the stored authentication model and apply its credentials
			final AuthenticationModel authModel = FamilonetRegistrationPreferences.getInstance(applicationContext.getApplicationContext())
			                                                                      .getAuthenticationModel();
			// Credentials from storage are set on the application's client before sign-in starts.
			application.familonet.setCredentials(authModel.getUser(), authModel.getAuthId());
			ReverseVerificationPresenter.this.onVerified(authModel, application);
		}
	}
}
