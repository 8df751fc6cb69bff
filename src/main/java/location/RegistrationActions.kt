package location

import app.messaging.FcmManager
import app.push.FcmRegistrationFailureListener
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * The Completable sources of the push registration. Kind 29 fetches the FCM token and registers it
 * with the backend through [registrar]; a failed fetch goes to FcmRegistrationFailureListener.
 */
class RegistrationActions(private val registrar: FcmManager, private val kind: Int) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                emitter.setDisposable(registrar.registerToken(token).subscribe(emitter::onComplete, emitter::onError))
            }
            .addOnFailureListener(FcmRegistrationFailureListener(registrar, emitter))
    }
}
