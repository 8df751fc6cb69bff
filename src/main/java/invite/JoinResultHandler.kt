/*
 * Applies the results of two backend calls to a JoinViewModel, chosen by kind: JoinViewModel
 * passes 0 for anonymous authentication and for failed registration, and 1 for joining a circle.
 * Authentication success stores authModel, then either logs in the existing account or starts
 * register(), whose success calls joinCircle() and so comes back here with kind 1. A join success
 * updates the stored user, starts refresh, live location and geofences, then sends OpenMap. Both
 * failure branches work the same way: they show the message, handle forced logout, clear joining
 * and keep the reason in _uiState.
 */
package invite

import android.content.Intent
import android.widget.Toast
import errors.getErrorMessage
import location.GeofenceManager
import groupsetup.OpenMap
import analytics2.Event
import kotlinx.coroutines.flow.update
import app.groupdetail.members.TaskRunnable
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.CircleModelResponse
import net.zalmevex.backend.api.interactor.toAuthenticationModel
import app.account.RefreshScheduler
import result.Failure
import result.ForceLogoutError
import result.Result
import result.Success
import app.support.CommonUtils

// Kind 0 handles the anonymous authentication result, any other kind handles the join circle result.
class JoinResultHandler(
    val kind: Int,
    val context: FamilonetApplication,
    val viewModel: JoinViewModel
) : (Result<*>) -> Unit {

    /**
     * Success data is cast to the type that kind expects, so a handler given the wrong kind throws
     * ClassCastException.
     */
    override fun invoke(result: Result<*>) {
        val joinViewModel = viewModel
        val familonetApplication = context
        when (kind) {
            0 -> when (result) {
                is Success -> {
                    // authModel has to be set here, before register() runs, because register()
                    // reads authModel?.authId!! and would throw on null.
                    joinViewModel.authModel = (result.data as AuthenticateAnonymousResponse).toAuthenticationModel()
                    if ((result.data as AuthenticateAnonymousResponse).accountExists) {
                        // Both !! throw if the converted model has no user.
                        val user = joinViewModel.authModel!!.user!!
                        val authId = joinViewModel.authModel!!.authId
                        // The TaskRunnable with kind 11 gets success, and JoinErrorHandler kind 0
                        // shows failures without the warn log; the disposable is kept so onCleared
                        // can end it.
                        val disposable = joinViewModel.userInteractor.login(user, authId, false, false, TaskRunnable(11, joinViewModel, familonetApplication), JoinErrorHandler(0, familonetApplication, joinViewModel))
                        joinViewModel.disposables.add(disposable)
                    } else {
                        // With no existing account the device registers, and a successful
                        // registration then joins the circle.
                        joinViewModel.register()
                    }
                }
                is Failure -> {
                    val reason = result.reason
                    // A toast appears only when getErrorMessage returns text for this reason.
                    val errorMessage = getErrorMessage(familonetApplication, reason)
                    if (errorMessage != null) {
                        Toast.makeText(familonetApplication, errorMessage, Toast.LENGTH_LONG).show()
                    }
                    if (reason is ForceLogoutError) {
                        FamilonetApplication.fromContext(familonetApplication).logout("force logout", true)
                        // The activity is started from the application context, not an activity,
                        // so FLAG_ACTIVITY_NEW_TASK is required; SINGLE_TOP reuses an intro screen
                        // already on top.
                        familonetApplication.startActivity(Intent(familonetApplication, IntroductionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    // Resetting joining and storing the reason lets the screen leave its joining
                    // state and show the failure.
                    joinViewModel._uiState.update { it.copy(joining = false, errorMessage = reason) }
                }
            }
            else -> when (result) {
                is Success -> {
                    joinViewModel.analytic.trackEvent(Event("group_joined", null))
                    joinViewModel.preferences.setPseudoLoginAfterInvite(true)
                    val dataStore = joinViewModel.dataStore
                    val currentUserNonNull = dataStore.getCurrentUserNonNull()
                    // The circle id is added to the user object before storeModel so the saved
                    // user includes the new circle; it also becomes the active group.
                    currentUserNonNull.addCircle((result.data as CircleModelResponse).model.id)
                    dataStore.setActiveGroupId((result.data as CircleModelResponse).model.id)
                    dataStore.storeModel(currentUserNonNull)
                    val application = joinViewModel.getApplication<FamilonetApplication>()
                    val intent = Intent()
                    // The intent is built only to carry this extra into handleRefreshIntent.
                    intent.putExtra("extra_update_behaviour", "WITH_STATUS")
                    RefreshScheduler.handleRefreshIntent(application, CommonUtils.getDataStore(application), joinViewModel.familonet, intent)
                    CommonUtils.getLiveLocationHandler(familonetApplication).startLiveLocation("Entered family code")
                    (familonetApplication.applicationContext.getSystemService("system-service-geofence-manager") as GeofenceManager).refresh("Entered family code")
                    // The result of trySend is not read; see eventChannel in JoinViewModel for
                    // when delivery happens.
                    joinViewModel.eventChannel.trySend(OpenMap)
                }
                is Failure -> {
                    val reason2 = result.reason
                    val errorMessage2 = getErrorMessage(familonetApplication, reason2)
                    if (errorMessage2 != null) {
                        Toast.makeText(familonetApplication, errorMessage2, Toast.LENGTH_LONG).show()
                    }
                    // Same forced-logout handling as the authentication failure branch.
                    if (reason2 is ForceLogoutError) {
                        FamilonetApplication.fromContext(familonetApplication).logout("force logout", true)
                        familonetApplication.startActivity(Intent(familonetApplication, IntroductionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    joinViewModel._uiState.update { it.copy(joining = false, errorMessage = reason2) }
                }
            }
        }
    }
}
