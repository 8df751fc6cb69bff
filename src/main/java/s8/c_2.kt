package s8

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient

/** R8-merged continuation (a, kind). Kind 11: the reCAPTCHA client the task gave runs the action a for its token. */
class c_2<T>(@JvmField val a: Any?, @JvmField val kind: Int) : Continuation<T, Task<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<T>): Task<Any?> =
        (task.result as RecaptchaTasksClient).executeTask(a as RecaptchaAction) as Task<Any?>
}
