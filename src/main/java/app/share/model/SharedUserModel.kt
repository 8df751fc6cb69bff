package app.share.model

/**
 * User Model
 */
data class SharedUserModel(
    val id: String,
    val name: String
)
