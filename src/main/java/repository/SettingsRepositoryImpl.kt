package repository

import app.circles.UpdateSettingsAction
import app.circles.UserInteractor
import app.coroutines.CoroutineContextFactory
import io.reactivex.Completable
import kotlinx.coroutines.launch
import net.zalmevex.backend.api.dto.SettingsModel
import result.Failure
import result.Success

/**
 * The user's settings on the backend as the settings screen saves them: PUT user/{id}/settings/
 * through the user interactor's UpdateSettingsAction, which also caches the answer.
 */
class SettingsRepositoryImpl(private val interactor: UserInteractor) {

    /** Completes once the backend holds [settings]; fails with the failure's reason. */
    fun updateSettings(userId: String, settings: SettingsModel): Qa.a_2 = Qa.a_2.of(Completable.create { emitter ->
        val job = CoroutineContextFactory().launch {
            UpdateSettingsAction(interactor, userId, settings) { result ->
                when (result) {
                    is Success -> emitter.onComplete()
                    is Failure -> emitter.tryOnError(IllegalStateException(result.reason.toString()))
                }
            }.run()
        }
        emitter.setCancellable { job.cancel() }
    })
}
