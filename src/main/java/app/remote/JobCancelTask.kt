/*
 * Runnable that cancels the given coroutine Job with no cause; every kind value reaches the same
 * cancel call.
 */
package app.remote

import kotlinx.coroutines.Job

class JobCancelTask(
    val job: Job,
    val kind: Int
) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> job.cancel(null)
            1 -> job.cancel(null)
            2 -> job.cancel(null)
            3 -> job.cancel(null)
            else -> job.cancel(null)
        }

    }
}
