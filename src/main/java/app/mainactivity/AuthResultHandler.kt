package app.mainactivity

import app.groupdetail.members.TaskRunnable
import com.google.firebase.messaging.h_2
import dialogs.LoadingDialog
import disposal.addDisposable
import errors.ErrorDialogs
import interactoractions.InteractorAction
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.interactor.AuthenticationModelMappers
import reactive.SingleStream
import reactiveobservers.CompletableCallbackObserver
import reactiveoperators.CompletableOperation
import reactiveoperators.CompletableOperator
import result.Failure
import result.Result
import result.Success
import users.ErrorForwarder
import app.account2.AccountManager2
import users.UserResponseFunction
import onboarding.AccountSetupTask

/**
 * Kind 0 expects an AuthenticateWebUserResponse; any other kind expects an
 * AuthenticateAnonymousResponse. For both, a failure dismisses the dialog, calls onAuthFailed and
 * shows the error.
 */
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
                        // The response is wrapped in a stream so the interactor can process it and
                        // run the follow-up step as a single completable.
                        val response = SingleStream.just(model)
                        val handleResponse = CompletableOperator(4, response, UserResponseFunction(interactorImpl))
                        val followUp = CompletableOperation(h_2(1, interactorImpl, model), 1)
                        // The whole chain runs on the interactor's scheduler.
                        val completable = CompletableOperator(0, handleResponse, followUp).switchTo(interactorImpl.scheduler)
                        val observer = CompletableCallbackObserver(
                            InteractorAction(3, interactorImpl, onSuccess),
                            ErrorForwarder(5, interactorImpl, onError)
                        )
                        // On success LoginSuccessAction runs. Errors reach AuthErrorHandler kind 1
                        // through the interactor.
                        completable.subscribeWith(observer)
                        // The observer is kept in compositeDisposable so the chain is disposed
                        // with the activity.
                        disposables.addDisposable(observer)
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
                        // This is stored on the activity first; the login below reads the user and
                        // auth id back from it.
                        authenticationModel = AuthenticationModelMappers.toAuthenticationModel(model)
                        // An existing account logs straight in; otherwise a new registration
                        // starts.
                        if (model.accountExists) {
                            val disposables = compositeDisposable
                            val interactor = userInteractor
                            // This throws if the mapped model has no user even though the account
                            // exists.
                            val user = authenticationModel!!.user!!
                            val authId = authenticationModel!!.authId
                            val onSuccess = TaskRunnable(loadingDialog, activity)
                            val onError = AuthErrorHandler(2, loadingDialog, activity)
                            disposables.addDisposable(
                                (interactor as AccountManager2).login(user, authId, false, false, onSuccess, onError)
                            )
                        } else {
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
