package app.circles

import android.content.Intent
import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import errors.mapToFailure
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.backend.api.dto.AuthenticateEmailRequest
import net.zalmevex.backend.api.dto.AuthenticateEmailResponse
import net.zalmevex.backend.api.interactor.AuthenticationModel
import onboarding.AccountSetupTask
import onboarding.VerificationResultHandler
import result.Failure
import result.Result
import result.Success

/**
 * One callback class for several results; kind selects how the captured values are read. Kind 1
 * handles the e-mail sign-in (first: the loading dialog, second: the activity, third: the request).
 */
class ActionHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Unit {
    /** Kind 0's form: the members SimpleMapActivity.onChanged shows, the map fragment, the context. */
    constructor(users: Any?, fragment: Any?, context: Any?) : this(users, fragment, context, 0)

    override fun invoke(param: Any?) {
        when (kind) {
            // The map is ready: each member with a stored location goes on the map's clusters.
            0 -> {
                val fragment = second as app.zalmevex.map.GroupMapFragment
                val store = app.support.CommonUtils.getDataStore(third as android.content.Context)
                fragment.pendingItems = (first as List<*>).mapNotNull { user ->
                    val location = app.core.util.LocationHelpers.findLatestLocationForUser(store, user as net.zalmevex.android.model.UserModel)
                    location?.let { zalmevex.map.UserZoneItem(it.latitude, it.longitude, null, user, null) }
                }
                fragment.updateClusters()
            }
            1 -> {
                val result = param as Result<*>
                val dialog = first as LoadingDialog?
                val activity = second as OnboardingEmailActivity
                val request = third as AuthenticateEmailRequest
                when (result) {
                    is Success<*> -> {
                        val response = result.data as AuthenticateEmailResponse
                        val model = AuthenticationModel(response.authId, response.user)
                        // An existing account logs in and then finishes the e-mail onboarding; the
                        // dialog stays up until the login tasks dismiss it.
                        if (response.accountExists) {
                            activity.compositeDisposable.add(
                                activity.userInteractor.login(
                                    model.user!!,
                                    model.authId,
                                    false,
                                    false,
                                    AccountSetupTask(dialog, activity, model, 0),
                                    ValueConsumer { error ->
                                        VerificationResultHandler(dialog, true, activity)(Failure<Any?>((error as Throwable).mapToFailure()))
                                    },
                                ),
                            )
                        } else {
                            // A new account creates its user first, with the address it signed in
                            // with.
                            dialog?.dismiss()
                            activity.startActivity(
                                Intent(activity, UserCreationActivity::class.java)
                                    .putExtra("arg-authentication-model", model)
                                    .putExtra("arg-email", request.email),
                            )
                        }
                    }
                    // A wrong or expired code: the message is shown and the code page stays.
                    is Failure<*> -> VerificationResultHandler(dialog, true, activity)(result)
                }
            }
        }
    }
}
