package schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** The Android main thread's scheduler. */
object MainScheduler {
    @JvmStatic
    fun instance(): Scheduler = AndroidSchedulers.mainThread()
}
