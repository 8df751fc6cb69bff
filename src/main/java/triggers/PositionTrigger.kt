package triggers

/** Told when a chosen map position is to be applied. */
fun interface PositionTrigger {
    fun updatePosition()
}
