/*
 * Adapts a location upload into an RxJava Completable source. On each subscription it launches a
 * coroutine on the network dispatcher that runs either an alert or a check-in action, passing it
 * an EmitterCompletion that wraps the emitter. The type field picks which action runs. Each
 * subscriber gets its own job, and disposing the subscription cancels that job through
 * setCancellable.
 */
package app.remote

import app.circles.ApiClient
import app.circles.CheckInAction
import app.circles.SendAlertAction
import app.circles.UserInteractor
import app.core3.NetworkErrors
import app.tracking.upload.EmitterCompletion
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.zalmevex.backend.api.dto.LocationModelRequest

internal class ReactiveLocationSubscriber(
    val source: ApiClient,
    val request: LocationModelRequest,
    val type: Int,
) : CompletableOnSubscribe {
    // type 0 sends an alert, any other type a check-in
    override fun subscribe(emitter: CompletableEmitter) =
        when (type) {
            0 -> {
                val callback = EmitterCompletion(emitter, 1)
                val job =
                    GlobalScope.launch(NetworkErrors.dispatcher) {
                        // The cast to UserInteractor runs inside the coroutine, so a failing cast
                        // surfaces there and not in subscribe.
                        SendAlertAction(
                            source as UserInteractor,
                            request,
                            callback,
                        ).run()
                    }
                // Disposing the subscriber cancels the running job; passing null to cancel uses
                // the default cancellation cause.
                emitter.setCancellable { job.cancel(null) }
            }

            else -> {
                val callback = EmitterCompletion(emitter, 2)
                val job =
                    GlobalScope.launch(NetworkErrors.dispatcher) {
                        // Runs the same flow as the alert branch, but with CheckInAction and a
                        // different EmitterCompletion argument.
                        CheckInAction(
                            source as UserInteractor,
                            request,
                            callback,
                        ).run()
                    }
                emitter.setCancellable { job.cancel(null) }
            }
        }
}
