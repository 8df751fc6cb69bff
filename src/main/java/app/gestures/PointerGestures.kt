package app.gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange

object PointerGestures {
    /** A pointer event with its type as a bit (press 0x2, release 0x4, move 0x8, enter 0x10, exit 0x20, scroll 0x40). */
    class Event(val type: Int, val changes: List<PointerInputChange>)

    // The scope restricts suspension to its own extensions; the lowered caller hands it in as an argument.
    private val awaitOnScope: suspend AwaitPointerEventScope.() -> PointerEvent = { awaitPointerEvent() }

    @Suppress("UNCHECKED_CAST")
    suspend fun awaitEvent(receiver: AwaitPointerEventScope): Event {
        val event = (awaitOnScope as suspend (Any) -> PointerEvent)(receiver)
        val bit = when (event.type) {
            PointerEventType.Press -> 1
            PointerEventType.Release -> 2
            PointerEventType.Move -> 3
            PointerEventType.Enter -> 4
            PointerEventType.Exit -> 5
            PointerEventType.Scroll -> 6
            else -> 0
        }
        return Event(1 shl bit, event.changes)
    }
}
