package tasks

/** RxJava 2's Cancellable under the name the upload's cancellers implement. */
typealias Cancellation = io.reactivex.functions.Cancellable
