/*
 * Links one circle id to one image id; CircleTransaction writes these as circleImage rows.
 */
package app.circle.model

data class CircleImage(val circleId: String, val imageId: String) {
    override fun toString(): String = """
        |CircleImage [
        |  circleId: $circleId
        |  imageId: $imageId
        |]
        """.trimMargin()
}
