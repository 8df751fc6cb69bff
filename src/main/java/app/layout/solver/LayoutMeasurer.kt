package app.layout.solver

import app.layout.LayoutWidget
import app.layout.measure.LayoutMeasureParams

/** Measures one widget into the params' measured fields. */
fun interface LayoutMeasurer {
    fun measure(widget: LayoutWidget, params: LayoutMeasureParams)
}
