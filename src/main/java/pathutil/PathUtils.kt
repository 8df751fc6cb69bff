package pathutil

/** Storage object paths. */
object PathUtils {
    /** The path with its leading and trailing slashes dropped and repeated slashes made one. */
    fun normalizeSlashes(path: String): String =
        path.split('/').filter { it.isNotEmpty() }.joinToString("/")
}
