package listutils

/** Checks on the app's lists. */
object CollectionUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
