package app.actions

import analytics2.AnalyticsDispatcher
import analytics2.Event
import android.content.Context
import app.account.ZalmevexServiceStarter
import app.remote.toCircleModel
import app.support.getDataStore
import app.support.getErrorHandler
import dialogs.LoadingDialog
import net.zalmevex.backend.api.dto.CreateCircleResponse
import result.Failure
import result.Result
import result.Success

/**
 * The result of creating a circle (kind 0: the default circle of CommonUtils.createCircleAction).
 * The dialog closes first; a new circle is stored with the current user, the account refresh
 * starts and the handler gets the circle id; a failure is shown.
 */
class CreateCircleCallback(
    private val loader: LoadingDialog,
    private val context: Context,
    private val analytic: AnalyticsDispatcher,
    private val actionHandler: ActionHandler,
    private val kind: Int
) : (Result<*>) -> Unit {

    override fun invoke(result: Result<*>) {
        loader.dismiss()
        when (result) {
            is Success<*> -> {
                val response = result.data as CreateCircleResponse
                val dataStore = getDataStore(context)
                val user = dataStore.currentUserNonNull
                user.addCircle(response.model.id)
                dataStore.storeModel(response.model.toCircleModel())
                dataStore.storeModel(user)
                (context.applicationContext.getSystemService("system-service-service-starter") as ZalmevexServiceStarter)
                    .refreshAccountInitial()
                analytic.trackEvent(Event("group_created", null))
                actionHandler.onSuccess(response.model.id)
            }
            is Failure<*> -> getErrorHandler(context).show(context, result.reason)
        }
    }
}
