package reactive

/** RxJava 2's Scheduler under the name the circle list holds its schedulers by. */
typealias TaskScheduler = io.reactivex.Scheduler
