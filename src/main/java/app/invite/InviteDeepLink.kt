/*
 * Holds an invite code with an optional user id and name.
 */
package app.invite

data class InviteDeepLink(
    val code: String,
    val userId: String?,
    val userName: String?
)
