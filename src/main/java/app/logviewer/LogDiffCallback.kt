/*
 * Compares the old and new log lists for a diff: a checks item equality, b compares the Long ids
 * that idSelector returns, and h and i give the new and old sizes.
 */
package app.logviewer

import app.zalmevex.dispatch.MultiFunction1

class LogDiffCallback<T>(
    private val oldItems: ArrayList<T>,
    private val newItems: List<T>,
    private val idSelector: MultiFunction1
) : androidx.recyclerview.widget.c_2() {
    override fun a(oldPosition: Int, newPosition: Int): Boolean {
        return oldItems[oldPosition] == newItems[newPosition]
    }

    override fun b(oldPosition: Int, newPosition: Int): Boolean {
        // idSelector must return a Number for each item, or the cast fails.
        return (idSelector.invoke(oldItems[oldPosition]) as Number).toLong() ==
            (idSelector.invoke(newItems[newPosition]) as Number).toLong()
    }

    override fun h(): Int {
        return newItems.size
    }

    override fun i(): Int {
        return oldItems.size
    }
}
