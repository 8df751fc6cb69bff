package app.scheduling

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

/** A task scheduled on a handler whose result goes to the completer it holds. */
class ScheduledHandlerFuture(val task: Runnable) : Runnable {
    val completerRef: AtomicReference<CallbackToFutureAdapter.Completer<Any?>?> = AtomicReference(null)

    override fun run() = task.run()
}
