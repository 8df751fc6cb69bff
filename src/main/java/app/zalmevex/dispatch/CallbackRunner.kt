/*
 * Zero-argument callback that invokes the wrapped callback and returns Unit, dropping that
 * callback's result. Kind 0, kind 1 and every other kind behave the same, so kind never changes
 * the outcome.
 */
package app.zalmevex.dispatch

import kotlin.jvm.functions.Function0

class CallbackRunner : Function0<Any?> {

    val kind: Int
    val callback: Function0<*>

    constructor(kind: Int, callback: Function0<*>) {
        this.kind = kind
        this.callback = callback
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val closeAction = callback
                closeAction.invoke()
                Unit
            }
            1 -> {
                val backAction = callback
                backAction.invoke()
                Unit
            }
            else -> {
                val clickAction = callback
                clickAction.invoke()
                Unit
            }
        }
    }
}
