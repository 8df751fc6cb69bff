/*
 * Passes a failed Play services task's exception to a Single emitter as its error; any kind does
 * the same.
 */
package app.location.playservices

import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.SingleEmitter

class EmitterErrorListener(val emitter: SingleEmitter<*>, val kind: Int): OnFailureListener {
    override fun onFailure(e: java.lang.Exception) {
        when (kind) {
            0 -> emitter.onError(e)
            else -> emitter.onError(e)
        }
    }
}
