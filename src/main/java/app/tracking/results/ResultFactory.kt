package app.tracking.results

import java.util.concurrent.Callable

/** Kind 1: the value of an upload that completed: true. */
class ResultFactory(val kind: Int) : Callable<Boolean> {
    override fun call(): Boolean = true
}
