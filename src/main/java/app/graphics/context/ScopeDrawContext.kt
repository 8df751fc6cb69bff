package app.graphics.context

/** The draw context of a draw scope (its owner is the TaskDispatcher holding the scope). */
class ScopeDrawContext(val owner: Any)
