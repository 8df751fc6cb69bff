package rxinternal

import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions

/** RxJava 2's shared functions under the names app.listeners.CallbackDispatcher uses. */
object FunctionHelpers {
    @JvmField
    val emptyAction: Action = Functions.EMPTY_ACTION
}
