package shape

import app.events.KickedOutOfGroup
import io.reactivex.functions.Function

/** The app's stream mappings by kind; 25: the event as the circles left on the backend. */
class TextStyleBody(val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any = when (kind) {
        25 -> value as KickedOutOfGroup
        else -> value
    }
}
