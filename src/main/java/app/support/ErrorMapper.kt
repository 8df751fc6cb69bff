package app.support

import io.reactivex.functions.Function

/** Kind 23: a failed upload counts as not uploaded (false). */
class ErrorMapper(val kind: Int) : Function<Throwable, Boolean> {
    override fun apply(error: Throwable): Boolean = false
}
