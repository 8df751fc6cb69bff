package app.runnables

import android.os.Handler
import app.dispatch.TaskDispatcher

/** Kind 9: the handler drops the task of a TaskDispatcher's scheduled future (its future was cancelled). */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val dispatcher = target as TaskDispatcher
        (dispatcher.first as Handler).removeCallbacks(dispatcher.third as Runnable)
    }
}
