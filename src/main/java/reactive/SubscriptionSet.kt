package reactive

/** A screen's subscriptions, disposed together (RxJava 2's CompositeDisposable). */
typealias SubscriptionSet = io.reactivex.disposables.CompositeDisposable
