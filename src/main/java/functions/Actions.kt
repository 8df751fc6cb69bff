package functions

import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions

/** Actions that the streams' observers are given: NONE does nothing. */
object Actions {
    @JvmField
    val NONE: Action = Functions.EMPTY_ACTION
}
