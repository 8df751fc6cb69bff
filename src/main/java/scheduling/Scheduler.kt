package scheduling

/** RxJava 2's Scheduler, under the name the profile screen imports. */
typealias Scheduler = io.reactivex.Scheduler
