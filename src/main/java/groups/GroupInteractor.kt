/*
 * Wraps the callback-based circle creation in an RxJava Single: createGroup sends the trimmed
 * name, then on success records the circle locally and emits its id, or fails with the error text.
 */
package groups

import android.content.Context
import app.account.ZalmevexServiceStarter
import app.remote.toCircleModel
import app.support.getAppDependencies
import app.support.getDataStore
import errors.getErrorMessage
import io.reactivex.Single
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.CreateCircleResponse
import result.Failure
import result.Success

/**
 * Creates circles by name. The new circle is stored with the current user and the account refresh
 * starts; a failure carries the text to show.
 */
class GroupInteractor(private val context: Context) {

    /** Emits the new circle's id. */
    fun createGroup(name: String): Single<String> = Single.create { emitter ->
        val job = getAppDependencies(context).circleInteractor().createCircle(CreateCircleRequest(name.trim())) { result ->
            when (result) {
                is Success<*> -> {
                    val circle = (result.data as CreateCircleResponse).model
                    val dataStore = getDataStore(context)
                    val user = dataStore.currentUserNonNull
                    // The id is added before the user is stored, so the saved user already lists
                    // the new circle.
                    user.addCircle(circle.id)
                    dataStore.storeModel(circle.toCircleModel())
                    dataStore.storeModel(user)
                    (context.applicationContext.getSystemService("system-service-service-starter") as ZalmevexServiceStarter)
                        .refreshAccountInitial()
                    // The id is emitted only after both stores and the refresh request, so
                    // subscribers find the circle already stored.
                    emitter.onSuccess(circle.id)
                }
                is Failure<*> -> emitter.tryOnError(Exception(getErrorMessage(context, result.reason)))
            }
        }
        // Without this, disposing the Single would leave the creation request running.
        emitter.setCancellable { job.cancel() }
    }
}
