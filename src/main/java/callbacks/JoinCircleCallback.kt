package callbacks

import android.app.Activity
import androidx.fragment.app.Fragment
import app.account.ZalmevexServiceStarter
import app.remote.toCircleModel
import app.support.getDataStore
import app.support.getErrorHandler
import dialogs.LoadingDialog
import net.zalmevex.backend.api.dto.CircleModelResponse
import result.Failure
import result.Result
import result.Success

/**
 * The result of joining a circle with a code (kind 7: the code screen of DispatchingFunction kind
 * 28). The dialog closes first; the joined circle is stored with the current user, the account
 * refresh starts and the code screen is removed from its host; a failure is shown.
 */
class JoinCircleCallback(
    private val dialog: LoadingDialog,
    private val fragment: Fragment,
    private val activity: Activity,
    private val kind: Int
) : (Result<*>) -> Unit {

    override fun invoke(result: Result<*>) {
        activity.runOnUiThread {
            dialog.dismiss()
            when (result) {
                is Success<*> -> {
                    val response = result.data as CircleModelResponse
                    val dataStore = getDataStore(activity)
                    val user = dataStore.currentUserNonNull
                    user.addCircle(response.model.id)
                    dataStore.storeModel(response.model.toCircleModel())
                    dataStore.storeModel(user)
                    (activity.applicationContext.getSystemService("system-service-service-starter") as ZalmevexServiceStarter)
                        .refreshAccountInitial()
                    // The code screen closes; its host (e.g. the circle list) stays.
                    if (fragment.isAdded) {
                        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    }
                }
                is Failure<*> -> getErrorHandler(activity).show(activity, result.reason)
            }
        }
    }
}
