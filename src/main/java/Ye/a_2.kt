package Ye

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.IOException

/**
 * R8-merged task continuation (target, kind). Kind 6: the push service's reply bundle read as the
 * registration token; an error in the reply fails the task. Kind 17 (an RxJava function): the picture
 * streams' last step, the built image model uploaded through the ApiProvider in target.
 */
class a_2<T>(@JvmField val target: Any?, @JvmField val kind: Int) : Continuation<T, Any?>, io.reactivex.functions.Function<Any?, Any?> {

    override fun apply(value: Any): Any? = when (kind) {
        17 -> (target as app.account2.ApiProvider).uploadImage(value as net.zalmevex.android.model.ImageModel)
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun then(task: Task<T>): Any? {
        val bundle = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        bundle.getString("registration_id")?.let { return it }
        bundle.getString("unregistered")?.let { return it }
        val error = bundle.getString("error")
        if (error == "RST") {
            throw IOException("INSTANCE_ID_RESET")
        }
        throw IOException(error ?: "SERVICE_NOT_AVAILABLE")
    }
}
