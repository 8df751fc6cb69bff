package reactive

/** RxJava 2's Scheduler under the name its callers import. */
typealias Scheduler = io.reactivex.Scheduler
