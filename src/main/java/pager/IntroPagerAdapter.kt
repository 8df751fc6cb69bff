package pager

/**
 * Steps through the positions of a sequence (app.facebook.internal.AbstractNavigator's supertype):
 * the position after or before an index, -1 where there is none.
 */
interface IntroPagerAdapter {
    fun next(i: Int): Int

    fun previous(i: Int): Int

    fun nextIfNotLast(i: Int): Int

    fun previousIfNotFirst(i: Int): Int
}
