package h6

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

/** The messenger reply's continuation under its R8 name (b): the reply bundle itself. */
class d_2 : Continuation<Bundle, Bundle?> {
    override fun then(task: Task<Bundle>): Bundle? = task.result

    companion object {
        @JvmField
        val b = d_2()
    }
}
