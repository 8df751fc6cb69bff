/*
 * Each subscription launches its own coroutine on the IO dispatcher that sends the request through
 * the status interactor. A Failure outcome becomes an error carrying the failure's reason as text,
 * and any other outcome completes the emitter.
 */
package app.dialogs2

import app.account2.ConsistencyRepository
import app.circles.RealStatusInteractor
import app.circles.preciseLocationCoroutine
import io.reactivex.CompletableOnSubscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.PreciseLocationRequest

/**
 * The locate dialog's precise-location request as a Completable's subscribe handler (kind 27 of
 * R8's merged task class): sent through the status client; disposing cancels it.
 */
internal fun TaskRunner(kind: Int, repository: ConsistencyRepository?, request: PreciseLocationRequest) =
    CompletableOnSubscribe { emitter ->
        val dependencies = FamilonetApplication.fromContext(repository!!.application).familonetDependencies
        val interactor = dependencies.realStatusInteractorLazy.value as RealStatusInteractor
        // The scope has no parent job, so only the cancellable set below stops this coroutine.
        val job = CoroutineScope(Dispatchers.IO).launch {
            // Failures use tryOnError, so an error that arrives after the subscriber has disposed
            // is dropped rather than raised.
            interactor.preciseLocationCoroutine(request) { outcome ->
                when (outcome) {
                    is result.Failure -> emitter.tryOnError(IllegalStateException(outcome.reason.toString()))
                    else -> emitter.onComplete()
                }
            }
        }
        emitter.setCancellable { job.cancel() }
    }
