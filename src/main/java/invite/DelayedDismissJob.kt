/*
 * Waits 200 ms, calls request on the focus handle, then calls show on the keyboard control if one
 * was given.
 */
package invite

import focus.FocusHandle
import input.KeyboardControl

class DelayedDismissJob(
    private val callback: FocusHandle,
    private val onFinished: KeyboardControl?
) {
    suspend fun execute() {
        kotlinx.coroutines.delay(200L)
        callback.request()
        onFinished?.show()
    }
}
