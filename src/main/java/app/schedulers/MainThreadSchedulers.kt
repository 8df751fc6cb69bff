package app.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The Android main thread's scheduler (RxJava 2). */
object MainThreadSchedulers {
    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
