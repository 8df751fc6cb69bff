package shape

import app.events.KickedOutOfGroup
import io.reactivex.functions.Predicate

/** The app's stream tests by kind; 25: the event tells of circles left on the backend. */
class ShapeMedium(val kind: Int) : Predicate<Any> {
    override fun test(value: Any): Boolean = when (kind) {
        25 -> value is KickedOutOfGroup
        else -> false
    }
}
