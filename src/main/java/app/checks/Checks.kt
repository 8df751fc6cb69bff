/*
 * Throws IllegalStateException with the message; returning Nothing, it never returns normally.
 */
package app.checks

object Checks {
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}
