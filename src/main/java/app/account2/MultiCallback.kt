package app.account2

import android.app.Dialog
import android.content.Context
import app.events.ui.TrackingModeClickListener
import app.logging.Logger2
import callbacks.ErrorCallback
import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import errors.ErrorDialogs
import io.reactivex.functions.Consumer
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInBroadcastReceiver
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.ui.widget.TrackingModeSwitch

// One callback object serving several roles; kind selects the behaviour, target and payload hold its captured values.
// The Firebase Remote Config, CameraX, consent and component-registrar internals that R8 had merged
// in, and the roles that nothing creates (web sign-in, purchases, downloads, circle loading), are
// left out.
class MultiCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Consumer<Any?>, ErrorCallback, ValueConsumer {

    /**
     * The value must be a Throwable; any other type fails the cast. It is shown with payload as the
     * Context.
     */
    override fun accept(value: Any?) {
        val error = value as Throwable
        val checkInReceiver = target as ZalmevexWidgetCheckInBroadcastReceiver
        checkInReceiver.errorHandler.show(payload as Context, error)
    }

    /** The sign-in screens hand their failures here as exception consumers. */
    override fun accept2(value: Any?) {
        onError(value)
    }

    /**
     * Every kind requires a FamilonetException.
     */
    override fun onError(error: Any?) {
        when (kind) {
            6 -> {
                val familonetException = error as FamilonetException
                val activity = payload as AnonymousRegistrationOverlayActivity
                // The indicator may be null, and it is dismissed before the error is shown.
                val indicator = target as LoadingDialog?
                indicator?.dismiss()
                activity.errorHandler.show(activity, familonetException)
            }

            7 -> {
                val familonetException = error as FamilonetException
                val activity = payload as IntroductionActivity
                val indicator = target as LoadingDialog?
                indicator?.dismiss()
                activity.errorHandler.show(activity, familonetException)
            }

            13 -> {
                val familonetException = error as FamilonetException
                val presenter = target as TrackingModeClickListener
                Logger2.error(familonetException)
                (presenter.binding.loadingDialog as Dialog?)?.dismiss()
                ErrorDialogs.show(payload as Context, familonetException)
            }

            else -> {
                val familonetException = error as FamilonetException
                // Restores the switch to its previous state and shows the user's mode for the
                // payload circle, so a failed change does not stay on screen.
                val trackingModeSwitch = target as TrackingModeSwitch
                Logger2.error(familonetException)
                val trackingMode = trackingModeSwitch.dataStore.currentUser.getTrackingMode(payload as CircleModel)
                trackingModeSwitch.applyState(trackingModeSwitch.previousState)
                trackingModeSwitch.showTrackingMode(trackingMode)
                trackingModeSwitch.progressView.visibility = 4
            }
        }
    }
}
