package app.layout

/**
 * A widget of the older constraint solver: its size modes (3: follows the constraints), ratio,
 * match defaults, size and baseline.
 */
open class LayoutWidget {
    val sizeModes: IntArray = IntArray(2)
    var ratio: Float = 0.0f
    val matchDefaults: IntArray = IntArray(2)
    var hasBaseline: Boolean = false
    var baseline: Int = 0
    private var width = 0
    private var height = 0

    fun currentWidth(): Int = width

    fun currentHeight(): Int = height

    fun setWidth(value: Int) {
        width = value
    }

    fun setHeight(value: Int) {
        height = value
    }
}

/** The root widget of the older solver: its minimum size and its children, measured by [measurer] on layout. */
open class LayoutContainer : LayoutWidget() {
    var minWidth: Int = 0
    var minHeight: Int = 0
    val children: ArrayList<LayoutWidget> = ArrayList()
    var layoutPass: () -> Unit = {}

    /** Lays the children out (the solver's pass set on [layoutPass]). */
    fun layout() = layoutPass()
}
