package outcome

/** A call's result as the leave-circle callback (DispatchingFunction kind 1) reads it. */
typealias Outcome = result.Result<*>
