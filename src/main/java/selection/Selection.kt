package selection

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.ResolvedTextDirection
import selectable.SelectableText

/** One end of a selection: text direction, offset and the selectable's id. */
data class SelectionAnchor(val direction: ResolvedTextDirection, val offset: Int, val selectableId: Long)

/** A selection: its start and end anchors and whether the handles are crossed. */
data class TextSelection(val start: SelectionAnchor, val end: SelectionAnchor, val handlesCrossed: Boolean)

/** The boundary (e.g. a word's) around an offset of a selectable text. */
fun interface BoundaryFinder {
    fun boundaryFor(offset: Int, info: SelectableText): TextRange
}
