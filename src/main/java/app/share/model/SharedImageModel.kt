package app.share.model

import app.core3.Timestamp

/**
 * Image Model
 */
data class SharedImageModel(
    val id: String,
    val creator: String?,
    val data: String?,
    val width: Int,
    val height: Int,
    val created: Timestamp?,
    val circles: List<Any>,
)
