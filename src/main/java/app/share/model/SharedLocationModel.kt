package app.share.model

/**
 * Location Model
 */
data class SharedLocationModel(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Int,
    val measured: Long,
    val speed: Float?,
    val course: Float?,
    val optimized: Boolean?
)
