/*
 * Pairs an id with a raw JSON text payload.
 */
package app.circle.model

data class ZoneActionQueue(
    val id: String,
    val json: String
) {
  override fun toString(): String = """
  |ZoneActionQueue [
  |  id: $id
  |  json: $json
  |]
  """.trimMargin()
}
