package app.actions

import app.map.TaskRunner
import io.reactivex.functions.Action

/** An action bound to its target (kind 14: a place was deleted: the places list reloads, as TaskRunner kind 5 does). */
class BoundAction(val target: Any, val kind: Int) : Action {
    override fun run() {
        TaskRunner(target, 5).run()
    }
}
