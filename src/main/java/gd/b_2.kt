package gd

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * R8-merged continuation (a, b): the push RPC's reply (a = h6.b_2, b = the request bundle); a reply
 * that asks for the request again ("google.messenger") sends it once more.
 */
class b_2(@JvmField val a: Any?, @JvmField val b: Any?) : Continuation<Bundle, Task<Bundle>> {
    override fun then(task: Task<Bundle>): Task<Bundle> {
        val reply = if (task.isSuccessful) task.result else null
        if (reply != null && !reply.containsKey("google.messenger")) {
            return Tasks.forResult(reply)
        }
        return (a as h6.b_2).a(b as Bundle)
    }
}
