package callbacks

/** A step run when a call has succeeded (e.g. TaskRunnable kind 0 after leaving a circle). */
typealias CompletionCallback = callbacks2.Action
