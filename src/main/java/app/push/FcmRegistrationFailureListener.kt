/*
 * Handles a failed push-registration task by setting the alert flag in the registrar's
 * PreferencesNew store, logging the failure unless it is a cancellation, and then failing the
 * waiting Completable with the same exception.
 */
package app.push

import app.messaging.FcmManager
import io.reactivex.CompletableEmitter
import app.logging.Logger2
import com.google.android.gms.tasks.OnFailureListener
import java.util.concurrent.CancellationException
import net.zalmevex.android.persistance.PreferencesNew

internal class FcmRegistrationFailureListener(
    private val registrar: FcmManager,
    private val flow: CompletableEmitter
) : OnFailureListener {
    override fun onFailure(e: Exception)
    {
        (registrar.store as PreferencesNew).setHasPushNotificationAlert(true)
        // Cancellations still reach onError; they are only kept out of the log.
        if (e !is CancellationException)
        {

            Logger2.tag("FcmRegistration").debug(e)
        }
        flow.onError(e)
    }

}
