package selectionlayout

import selectable.SelectableText

/** The selection layout of one text: the text's info, the handle being dragged and whether the handles cross (1). */
interface SingleTextLayout {
    val info: SelectableText
    val isStartHandle: Boolean

    fun crossStatus(): Int
}
