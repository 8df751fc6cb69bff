package app.push

import app.messaging.FcmManager
import rx.operators.Emitter
import app.logging.Logger2
import app.flow.FlowNavigator
import com.google.android.gms.tasks.OnFailureListener
import net.zalmevex.android.persistance.PreferencesNew

internal class FcmRegistrationFailureListener(
    private val registrar: FcmManager,
    private val flow: Emitter
) : OnFailureListener {
    override fun onFailure(e: Exception)
    {
        (registrar.store as PreferencesNew).setHasPushNotificationAlert(true)
        // Only the logging is skipped for cancellations; every failure sets the alert flag and
        // forwards the error.
        if (!FlowNavigator.isCancellation(e))
        {

            Logger2.tag("FcmRegistration").d(e)
        }
        flow.onError(e)
    }

}
