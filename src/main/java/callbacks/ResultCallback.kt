package callbacks

/** A callback that SuccessDispatcher hands a task's result to. */
typealias ResultCallback = (Any?) -> Any?
