/*
 * Exposes an ApiCall as an RxJava Cancellable whose cancel() calls job.cancel(null).
 */
package app.tracking.upload

import app.continuation.ApiCall
import io.reactivex.functions.Cancellable

internal class JobCanceller(val job: ApiCall, val kind: Int) : Cancellable {
        override fun cancel() {
            job.cancel(null)
        }
    }
