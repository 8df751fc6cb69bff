package w3

import app.messaging.FcmManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

/**
 * R8-merged continuation and holder (a kind, b target, c key, d flag). Kind 6: the fetched
 * reCAPTCHA config task is cached in the FcmManager's map under the key and handed on.
 */
class e_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Boolean) :
    Continuation<Any?, Task<Any?>> {

    override fun then(task: Task<Any?>): Task<Any?> {
        val manager = b as FcmManager
        synchronized(manager.stateLock) {
            @Suppress("UNCHECKED_CAST")
            (manager.fixedIds as HashMap<String?, Task<*>?>)[c as String?] = task
        }
        return task
    }
}
