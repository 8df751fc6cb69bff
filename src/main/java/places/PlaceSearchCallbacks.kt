package places

/** The place search's callbacks that SuccessDispatcher hands a task's result to. */
typealias PredictionHandler = (Any?) -> Any?

typealias PlaceResultHandler = (Any?) -> Any?
