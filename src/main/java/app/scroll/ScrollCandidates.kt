package app.scroll

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.IntRect

/** A visible node that scrolls vertically, at its depth below the walk's root. */
class ScrollCandidate(val node: SemanticsNode, val depth: Int, val bounds: IntRect, val coordinates: LayoutCoordinates)

typealias CandidateCollector = (ScrollCandidate) -> Unit
