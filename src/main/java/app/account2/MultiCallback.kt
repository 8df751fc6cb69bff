/*
 * Reports an error through the screen or widget that owns it, with the handling chosen by kind.
 * accept is the RxJava error-consumer path and onError the error-callback path, and accept2 sends
 * kinds 6 and 7 to onError and every other kind to accept. target and payload are untyped, so each
 * branch casts them to the types its kind expects. A value of the wrong type fails with
 * ClassCastException.
 */
package app.account2

import android.content.Context
import callbacks.ErrorCallback
import functions.ValueSink
import errors.ErrorHandler
import logging.Logger
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInBroadcastReceiver
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.ui.widget.TrackingModeSwitch
import app.events.ui.TrackingModeClickListener
import progress.LoadingIndicator
import views.ViewHelpers
import android.view.View

// One callback object serving several roles; kind selects the behaviour, target and payload hold its captured values.
class MultiCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : ValueSink, ErrorCallback {

    /**
     * value must be a Throwable. Any kind without its own branch treats target as the check-in
     * widget receiver and payload as the Context in which that receiver's error handler shows the
     * error.
     */
    override fun accept(value: Any?) {
        val error = value as Throwable
        when (kind) {
            3 -> throw UnsupportedOperationException("kind 3 is parked in MultiCallbackParked.kt")
            5 -> throw UnsupportedOperationException("kind 5 is parked in MultiCallbackParked.kt")
            else -> {
                val checkInReceiver = target as ZalmevexWidgetCheckInBroadcastReceiver
                checkInReceiver.errorHandler.show(payload as Context, error)
            }
        }
    }

    /**
     * The account manager's exception consumer: the sign-in screens' kinds 6 and 7 take the error
     * role; the others are the RxJava error consumer.
     */
    override fun accept2(value: Any?) {
        if (kind == 6 || kind == 7) onError(value) else accept(value)
    }

    /**
     * Every branch casts error to the exception type, so a different Throwable fails the cast
     * before anything is dismissed or shown.
     */
    override fun onError(error: Any?) {
        when (kind) {
            // Kinds 6 and 7 differ only in the activity type that payload is cast to. The
            // indicator may be null; it is dismissed before the activity's error handler shows the
            // exception with the activity as Context.
            6 -> {
                val familonetException = error as FamilonetException
                val activity = payload as AnonymousRegistrationOverlayActivity
                val indicator = target as LoadingIndicator?
                indicator?.dismiss()
                activity.errorHandler.show(activity, familonetException)
            }

            7 -> {
                val familonetException = error as FamilonetException
                val activity = payload as IntroductionActivity
                val indicator = target as LoadingIndicator?
                indicator?.dismiss()
                activity.errorHandler.show(activity, familonetException)
            }

            8 -> throw UnsupportedOperationException("kind 8 is parked in MultiCallbackParked.kt")
            // The presenter's container holds both the progress indicator and the error handler.
            // The error is logged, the progress is dismissed, and the exception is shown with
            // payload as the Context.
            13 -> {
                val familonetException = error as FamilonetException
                val presenter = target as TrackingModeClickListener
                Logger.error(familonetException)
                val container = presenter.container
                (container.progress as LoadingIndicator).dismiss()
                (container.errorHandler as ErrorHandler).show(payload as Context, familonetException)
            }

            else -> {
                // Any other kind undoes a failed tracking-mode change. payload is the circle, the
                // switch goes back to its previous state and shows the user's stored mode for that
                // circle, and the progress view is hidden but keeps its layout space (INVISIBLE,
                // not GONE).
                val familonetException = error as FamilonetException
                val trackingModeSwitch = target as TrackingModeSwitch
                Logger.error(familonetException)
                val trackingMode = trackingModeSwitch.dataStore.currentUser.getTrackingMode(payload as CircleModel)
                trackingModeSwitch.applyState(trackingModeSwitch.previousState)
                trackingModeSwitch.showTrackingMode(trackingMode)
                ViewHelpers.setVisibility(trackingModeSwitch.progressView, View.INVISIBLE)
            }
        }
    }
}
