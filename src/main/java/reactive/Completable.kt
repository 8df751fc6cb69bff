package reactive

/** RxJava 2's Completable under the name its callers import. */
typealias Completable = io.reactivex.Completable
