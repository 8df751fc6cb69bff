package app.ui

/** Small checks shared by the views and stores. */
object UiUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** The first [count] items of [list] (all of them when it is shorter), as a new list. */
    @JvmStatic
    fun <T> takeFirst(count: Int, list: List<T>): ArrayList<T> = ArrayList(list.take(count))
}
