package app.ui

/** Small checks shared by the views and stores. */
object UiUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
