/*
 * Value type naming a circle by id, printed as an indented bracketed block.
 */
package app.circle.model

data class Circle(val id: String) {
    override fun toString(): String = """
        |Circle [
        |  id: $id
        |]
        """.trimMargin()
}
