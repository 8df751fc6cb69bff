package selectable

import selection.SelectionAnchor

/** A selectable text during a selection drag: the raw handle offsets, its layout and anchors. */
interface SelectableText {
    val rawStartOffset: Int
    val rawEndOffset: Int
    val rawPreviousOffset: Int
    val layoutResult: Any

    fun anchorForOffset(offset: Int): SelectionAnchor
}
