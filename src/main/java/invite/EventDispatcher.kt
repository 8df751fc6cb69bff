/*
 * Works as a zero-argument callback that sends one fixed event chosen by index: 0, 1 and 2 each
 * send a specific event, and any other index sends DismissClicked.
 */
package invite

class EventDispatcher(private val onEvent: (Any) -> Unit, private val eventIndex: Int) :
    () -> Unit {
    override fun invoke() {
        when (eventIndex) {
            0 -> onEvent(BackClicked)
            1 -> onEvent(PlacePresenter)
            2 -> onEvent(RetryClicked)
            else -> onEvent(DismissClicked)
        }
    }
}
