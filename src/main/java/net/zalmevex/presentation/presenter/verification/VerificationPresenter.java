/*
 * Shared base for the verification presenters. After a successful verification, onVerified either
 * signs the user in and registers a device account, or opens profile creation. Sign-in runs an
 * AuthenticateTask. On success it stores the user and passes the user id to the settings and
 * invitations use cases. It then runs settings, whose completion loads invitations and closes the
 * view. If profile creation cannot be opened, the model is kept and the navigation is retried on
 * the next resume. Cancelling stops both follow-up requests.
 */
package net.zalmevex.presentation.presenter.verification;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import util.logging.Logger;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.activities.BaseActivity;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.authenticator.AuthenticateTask;
import net.zalmevex.domain.interactor.GetInvitations;
import net.zalmevex.domain.interactor.UpdateSettings;
import net.zalmevex.domain.subscriber.SimpleSubscriber;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.presentation.presenter.FormPresenter;
import net.zalmevex.presentation.view.FormView;

import org.json.JSONException;

public abstract class VerificationPresenter<In, Out> extends FormPresenter<In, Out> {

	private final UpdateSettings settingsUseCase;
	private final GetInvitations invitationsUseCase;

	private final BaseActivity activity;

	/**
	 * Kept only while profile creation is pending; cleared after the retry in onResume.
	 */
	private AuthenticationModel authenticationModel;
	private boolean profileCreationNeeded;

	protected VerificationPresenter(UpdateSettings settingsUseCase, GetInvitations invitationsUseCase, FormView<In, Out> view) {
		super(view);
		this.settingsUseCase = settingsUseCase;
		this.invitationsUseCase = invitationsUseCase;
		this.activity = (BaseActivity) view.getActivity();
	}

	@Override
	public void onValidationSuccess(In input) {
		// Subclasses call this first, to remove the retry view before starting a new request.
		hideViewRetry();
	}

	protected void onVerified(AuthenticationModel authModel, FamilonetApplication application) {
		showViewLoadingIndicator();
		// Only existing accounts are signed in; new ones go to profile creation.
		if ( authModel.accountExists() ) {
			authenticateUser(application, authModel, new AuthCallback() {
				@Override
				public void onSuccess(UserModel userModel) {
					// This callback runs before the settings request, so both use cases already
					// have the user id when they start.
					settingsUseCase.setUserId(userModel.getId());
					invitationsUseCase.setUserId(userModel.getId());
					AnalyticsTracker.getInstance(activity).setUser(userModel);
				}

				@Override
				public void onError() {

				}
			});
		} else {
			// goToProfileCreation returns false when the navigation did not happen; onResume
			// remembers and handles that case.
			profileCreationNeeded = !AppNavigator.goToProfileCreation(authModel, activity);
			if (profileCreationNeeded) {
				authenticationModel = authModel;
			}
		}
	}

	/**
	 * Runs the authentication task with the given application and reports through the callback. It
	 * calls onSuccess once the account is added and the user stored, and onError after any failure
	 * has been logged. If no user is stored, it throws IllegalStateException instead of calling
	 * back.
	 */
	public void authenticateUser(@NonNull final FamilonetApplication app, @NonNull final AuthenticationModel model, @NonNull final AuthCallback callback) {
		new AuthenticateTask(app, new AuthenticateTask.RegistrationCallback() {
			@Override
			public void onAuthSuccess() {
				// read the user from the data store
				final UserModel user = DataStore.from(app).getModel(model.getUser(), UserModel.class);
				if (user == null) {
					throw new IllegalStateException("User must not be null when creating account");
				}
				// create an account for the user
				try {
					app.addAccount(user.getName(), model.getUser(), model.encode().toString());
					user.store();
					callback.onSuccess(user);
				} catch (JSONException e) {
					// A JSON failure is reported through onAuthFailed, and the settings request
					// below is skipped.
					onAuthFailed(new FamilonetException(e));
					return;
				}
				// Runs only after the account was added. Its completion loads invitations and
				// then closes the view.
				settingsUseCase.run(new SettingSubscriber());
			}

			@Override
			public void onAuthFailed(@NonNull final FamilonetException e) {
				if (e != null) {
					Logger.logException(e, e.getMessage());
				} else {
					Logger.logMessage("onAuthFailed with null exception");
				}
				// Both the task's own failures and JSON encoding failures reach the caller through
				// this one path.
				callback.onError();
			}
		}, false).execute(app);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries the deferred profile creation once. The flag is cleared before navigating, so a
		// second false result is not retried.
		if (profileCreationNeeded) {
			profileCreationNeeded = false;
			AppNavigator.goToProfileCreation(authenticationModel, activity);
			authenticationModel = null;
		}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		settingsUseCase.unsubscribe();
		invitationsUseCase.unsubscribe();
	}

	/**
	 * Lets onVerified react to the outcome of authenticateUser.
	 */
	private interface AuthCallback {
		void onSuccess(UserModel model);
		void onError();
	}

	public class SettingSubscriber extends SimpleSubscriber<Parcelable> {
		@Override
		public void onCompleted() {
			invitationsUseCase.run(new SimpleSubscriber() {
				@Override
				public void onCompleted() {
					// The view closes only after both settings and invitations complete.
					getView().closeView(false);
				}
			});

		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			// On a settings error, invitations are not loaded and the view stays open.
			Logger.logException(e, e.getMessage());
		}
	}
}
