/*
 * Describes the data sent to start a session: an auth id, user, device, auto flag, OS and version,
 * and app, encoded by a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.SessionRequestSerializer
import kotlinx.serialization.Serializable
import util.masked

@Serializable(with = SessionRequestSerializer::class)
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
     * Replaces the data-class toString so authId goes through masked() instead of printing raw,
     * while every other field prints as given.
     */
    override fun toString(): String {
        return "SessionRequest(authId='${authId.masked()}', user='$user', dev='$dev', auto=$auto, os='$os', osv='$osv', app='$app')"
    }
}
