package app.tracking.upload

import app.continuation.ApiCall
import java.util.concurrent.CancellationException

/** Cancels the call's job with the cause (as kotlinx's Job.cancel(cause)). */
internal fun ApiCall.cancel(cause: CancellationException?) {
    job.cancel(cause)
}
