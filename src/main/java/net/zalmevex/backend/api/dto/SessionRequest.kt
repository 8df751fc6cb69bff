package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable
import util.masked

@Serializable
data class SessionRequest(
    val authId: String,
    val user: String,
    val dev: String,
    val auto: Boolean,
    val os: String,
    val osv: String,
    val app: String
) {
    /**
     * Replaces the generated toString so authId is passed through masked() instead of printed as
     * is.
     */
    override fun toString(): String {
        return "SessionRequest(authId='${authId.masked()}', user='$user', dev='$dev', auto=$auto, os='$os', osv='$osv', app='$app')"
    }
}
