package app.share.model

/**
 * Zone Model
 */
data class SharedZoneModel(
    val id: String,
    val title: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    val wifis: List<Any>,
    val tags: List<Any>,
    val lang: String?,
    val category: String,
    val color: String,
    val circles: List<Any>,
)
