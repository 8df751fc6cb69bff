package h6

import android.content.Context
import android.os.Bundle
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Task

/** Play services' messenger client under its R8 name: one per process (o), a numbers the requests, p sends one. */
class m private constructor(private val context: Context) {
    @JvmField
    var a: Int = 0

    fun p(request: l_2): Task<Bundle> = Rpc(context).send(request.bundle)

    companion object {
        private var instance: m? = null

        @JvmStatic
        @Synchronized
        fun o(context: Context): m = instance ?: m(context.applicationContext).also { instance = it }
    }
}
