/*
 * Wraps a string list so it can be stored as JSON text.
 */
package app.circle.model

data class StringJsonList(
    val strings: List<String>
)
