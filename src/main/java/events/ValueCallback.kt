package events

import app.paywall3.EnterPhone

/** The phone field's text of the two-plans paywall as its EnterPhone event. */
class ValueCallback(private val kind: Int, private val onEvent: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        onEvent(EnterPhone(value as String))
    }
}
