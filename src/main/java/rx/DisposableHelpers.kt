package rx

import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Job

/** Ties a running job to a screen's subscriptions: disposing them cancels it. */
object DisposableHelpers {
    @JvmStatic
    fun add(subscriptions: Ta.b_2, job: Job) {
        subscriptions.d(Disposables.fromAction { job.cancel() })
    }
}
