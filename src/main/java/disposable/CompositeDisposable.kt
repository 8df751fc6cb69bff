package disposable

/** RxJava 2's CompositeDisposable under the name the group screen imports. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
