package app.tracking.upload

import app.continuation.ApiCall
import tasks.Cancellation

internal class JobCanceller(val job: ApiCall, val kind: Int) : Cancellation {
        /**
         * Forwards cancellation to the wrapped call, passing null as the cause.
         */
        override fun cancel() {
            job.cancel(null)
        }
    }
