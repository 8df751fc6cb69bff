package disposables

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action

/** A disposable that runs the action once when it is disposed (RxJava 2's Disposables.fromAction). */
class CallbackDisposable(action: Action) : Disposable by Disposables.fromAction(action)
