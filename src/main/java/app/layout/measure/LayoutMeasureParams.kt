package app.layout.measure

/** What a widget is measured with (modes and values per axis, the strategy) and what the measure gives back. */
class LayoutMeasureParams {
    var horizontalMode: Int = 0
    var verticalMode: Int = 0
    var horizontalValue: Int = 0
    var verticalValue: Int = 0
    var needsResolve: Boolean = false
    var strategy: Boolean = false
    var measuredWidth: Int = 0
    var measuredHeight: Int = 0
    var measuredHasBaseline: Boolean = false
    var measuredBaseline: Int = 0
}
