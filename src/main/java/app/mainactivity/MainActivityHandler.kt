/*
 * Reacts to two kinds of result on the main activity. Kind 0 takes the start action. With no link
 * and no pending data, the main flow starts. A web-to-app link has its token authenticated as a
 * web user. Otherwise the app registers anonymously when no stored account exists, or continues
 * with the stored account. Any other kind takes the Result of joining a group: success records the
 * join and starts the main flow, while failure shows the error and may force a logout. Async work
 * is attached to the activity's composite disposable.
 */
package app.mainactivity

import app.util6.AuthIdProvider
import analytics2.Event
import analytics2.OnboardingFlow
import android.content.Intent
import android.widget.Toast
import app.circles.authenticateWebUserCoroutine
import app.support.CommonUtils
import app.continuation.CoroutineBuilder
import dialogs.LoadingDialog
import app.remote.attachJob
import app.logging.Logger2
import errors.getErrorMessage
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.AuthenticateWebUserRequest
import net.zalmevex.backend.api.dto.CircleModelResponse
import result.Failure
import result.ForceLogoutError
import result.Result
import result.Success
import app.coroutines.CoroutineContextFactory
import state.StateBinder
import analytics3.DeepLinkResult2
import analytics3.EmptyResult
import analytics3.WebToAppLink

class MainActivityHandler(private val activity: MainActivity, private val kind: Int) : (Any) -> Unit {

    override fun invoke(result: Any) {
        with(activity) {
            when (kind) {
                0 -> {
                    val link = result as DeepLinkResult2
                    // The link is stored on the activity before the checks below, which read it
                    // back from there.
                    webToAppLink = link
                    Logger2.debug("[FO] MainActivity next")

                    // With EmptyResult but pending data, the else branch skips the web-link case
                    // and goes to the account check.
                    if (webToAppLink == EmptyResult && StateBinder.pendingData == null) {
                        startMainFlow()
                    } else {
                        val wtaLink = webToAppLink
                        if (wtaLink is WebToAppLink) {
                            Logger2.debug("[FO] MainActivity performWebToApp")
                            val loadingDialog = LoadingDialog.show(activity)
                            val deviceId = deviceConfigurationProvider.deviceId
                            val request = AuthenticateWebUserRequest(wtaLink.token, deviceId)
                            val authApi = CommonUtils.getAppDependencies(activity).onboardingRepository()
                            val callback = AuthResultHandler(0, loadingDialog, activity)
                            // AuthResultHandler kind 0 receives the Result of the web-user
                            // request.
                            compositeDisposable.attachJob(
                                CoroutineBuilder.launch(CoroutineContextFactory(), null) {
                                    authApi.authenticateWebUserCoroutine(request, callback)
                                }
                            )

                        } else {
                            // Stored accounts decide between a fresh anonymous sign-in and reusing
                            // an existing account.
                            val accounts = AuthIdProvider.getAccounts(activity)
                            if (accounts.isEmpty()) {
                                Logger2.debug("[FO] MainActivity registerAnonymously")
                                val loadingDialog = LoadingDialog.show(activity)
                                val authApi = CommonUtils.getAppDependencies(activity).onboardingRepository()
                                val deviceId = deviceConfigurationProvider.deviceId
                                // The anonymous response reaches AuthResultHandler kind 1. That
                                // handler logs in when the backend reports an existing account and
                                // otherwise starts registration.
                                compositeDisposable.attachJob(
                                    authApi.authenticateAnonymous(
                                        AuthenticateAnonymousRequest(deviceId),
                                        AuthResultHandler(1, loadingDialog, activity)
                                    )
                                )
                            } else {
                                continueWithAccount()
                            }
                        }
                    }
                }
                else -> {
                    val outcome = result as Result<*>
                    when (outcome) {
                        is Success<*> -> {
                            analytics().trackEvent(Event("group_joined", null))
                            CommonUtils.preferences(activity).setPseudoLoginAfterInvite(true)
                            CommonUtils.preferences(activity).saveOnboardingFlow(OnboardingFlow.WIFE.key())
                            // The joined circle id is added to the current user and made the
                            // active group, and the user is saved, before the join is reported and
                            // the main flow starts. currentUserNonNull assumes a signed-in user.
                            val currentUser = userRepository().currentUserNonNull
                            currentUser.addCircle((outcome.data as CircleModelResponse).model.id)
                            userRepository().setActiveGroupId((outcome.data as CircleModelResponse).model.id)
                            userRepository().storeModel(currentUser)
                            handleGroupJoined()
                            startMainFlow()
                        }
                        is Failure<*> -> {
                            val error = outcome.reason
                            val message = getErrorMessage(activity, error)
                            // An error with no message shows no toast, but a ForceLogoutError
                            // still leads to logout.
                            if (message != null) {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                            }
                            if (error is ForceLogoutError) {
                                // Logs out with the reason "force logout", then opens the
                                // introduction screen in a new task, reusing it if it is already
                                // on top.
                                FamilonetApplication.get(activity).logout("force logout", true)
                                startActivity(
                                    Intent(activity, IntroductionActivity::class.java)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
