package app.location.playservices

/**
 * Kind 0 (target: the TaskDispatcher) gives the location request as an ActionDispatcher, which
 * asks the location source when it runs.
 */
class LocationRequestFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = ActionDispatcher(target, 0)
}
