/*
 * Handles the Result of the two sign-in calls started from the main activity, picked by kind: 0
 * for a web-user token, any other value for anonymous sign-in. A web-user success runs the login
 * flow, then reloads that user, and ends on the main thread in AccountSetupTask or
 * AuthErrorHandler. An anonymous success either logs into the existing account or starts
 * registration. Any Failure closes the dialog, marks auth as failed and shows the reason.
 * Subscriptions go into the activity's composite disposable.
 */
package app.mainactivity

import app.groupdetail.members.TaskRunnable
import dialogs.LoadingDialog
import errors.ErrorDialogs
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.interactor.toAuthenticationModel
import result.Failure
import result.Result
import result.Success
import app.account2.AccountManager2
import app.account2.LoginFlow as UserResponseFunction
import onboarding.AccountSetupTask

class AuthResultHandler(private val kind: Int, private val loadingDialog: LoadingDialog?, private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(result: Any) {
        with(activity) {
            result as Result<*>
            when (kind) {
                0 -> when (result) {
                    is Success<*> -> {
                        val model = result.data as AuthenticateWebUserResponse
                        val disposables = compositeDisposable
                        val interactor = userInteractor
                        val onSuccess = AccountSetupTask(loadingDialog, activity, model, 7)
                        val onError = AuthErrorHandler(1, loadingDialog, activity)
                        val interactorImpl = interactor as AccountManager2
                        val response = Single.just(model)
                        // The login flow is applied to the response and must yield a Completable;
                        // the cast throws otherwise.
                        val handleResponse = response.flatMapCompletable { UserResponseFunction(interactorImpl).apply(it) as Completable }
                        // then the web user is loaded and stored
                        val followUp = Completable.defer { interactorImpl.loadUser(model.userId) }
                        // Both steps run on the interactor's scheduler, and the user load is only
                        // created once the login flow has completed.
                        val completable = handleResponse.andThen(followUp).subscribeOn(interactorImpl.scheduler)
                        // On success AccountSetupTask kind 7 runs. Errors reach AuthErrorHandler
                        // kind 1 as a FamilonetException.
                        val observer = completable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                            { onSuccess.call() },
                            { onError.accept2(FamilonetException(it)) }
                        )
                        disposables.add(observer)
                    }
                    is Failure<*> -> {
                        loadingDialog?.dismiss()
                        onAuthFailed()
                        ErrorDialogs.showError(activity, result.reason)
                    }
                }
                else -> when (result) {
                    is Success<*> -> {
                        val model = result.data as AuthenticateAnonymousResponse
                        // The model is stored on the activity first; the login branch reads user
                        // and authId back from it, and the user must be non-null there or the !!
                        // throws.
                        authenticationModel = model.toAuthenticationModel()
                        if (model.accountExists) {
                            val disposables = compositeDisposable
                            val interactor = userInteractor
                            val user = authenticationModel!!.user!!
                            val authId = authenticationModel!!.authId
                            val onSuccess = TaskRunnable(loadingDialog, activity)
                            // Login errors go to AuthErrorHandler kind 2, which behaves like kind
                            // 1.
                            val onError = AuthErrorHandler(2, loadingDialog, activity)
                            disposables.add(
                                (interactor as AccountManager2).login(user, authId, false, false, onSuccess, onError)
                            )
                        } else {
                            // With no existing account, registration starts instead of login, and
                            // the loading dialog is not dismissed here.
                            startRegistration()
                        }
                    }
                    is Failure<*> -> {
                        loadingDialog?.dismiss()
                        onAuthFailed()
                        ErrorDialogs.showError(activity, result.reason)
                    }
                }
            }
        }
    }
}
