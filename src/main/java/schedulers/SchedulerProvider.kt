package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** RxJava 2's shared schedulers under the name their callers use. */
object SchedulerProvider {
    @JvmStatic
    fun ioScheduler(): Scheduler = Schedulers.io()
}
