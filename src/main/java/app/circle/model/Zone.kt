/*
 * Holds one stored zone: a centre point with a radius, plus optional wifi and tag lists kept as
 * JSON.
 */
package app.circle.model

data class Zone(
    val id: String,
    val title: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    val wifis: StringJsonList?,
    val tags: StringJsonList?,
    val lang: String?,
    val category: String,
    val color: String
) {
  /**
   * Prints each field on its own line; trimMargin strips the bars and indentation.
   */
  override fun toString(): String = """
  |Zone [
  |  id: $id
  |  title: $title
  |  address: $address
  |  latitude: $latitude
  |  longitude: $longitude
  |  radius: $radius
  |  wifis: $wifis
  |  tags: $tags
  |  lang: $lang
  |  category: $category
  |  color: $color
  |]
  """.trimMargin()
}
