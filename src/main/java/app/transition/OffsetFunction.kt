package app.transition

/** A slide's horizontal offset for the content's width; kind 25 enters from the right edge. */
class OffsetFunction(private val kind: Int) : (Int) -> Int {
    override fun invoke(width: Int): Int = width
}
