package streams

/** RxJava 2's Completable under the name the tracking upload uses. */
typealias Completion = io.reactivex.Completable
