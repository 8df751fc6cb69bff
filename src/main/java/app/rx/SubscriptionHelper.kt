package app.rx

import app.reactive.SubscriptionBag
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Job

/** Ties a coroutine job to a screen's subscription bag: clearing the bag cancels the job. */
object SubscriptionHelper {
    @JvmStatic
    fun attachJob(bag: SubscriptionBag, job: Job) {
        bag.add(Disposables.fromAction { job.cancel() })
    }
}
