package Qa

/** RxJava 2's scheduler under R8's name. */
typealias o_2 = io.reactivex.Scheduler
