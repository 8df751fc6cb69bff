package net.zalmevex.backend.api.dto

import app.dto.serializers.UpdateUserModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * Request body for updating a user model.
 *
 * All fields are nullable and default to null; null fields are only
 * written when the encoder is set to encode default values.
 */
@Serializable(with = UpdateUserModelRequestSerializer::class)
data class UpdateUserModelRequest @JvmOverloads constructor(
	val birthday: String? = null,
	val name: String? = null,
	val avatar: String? = null,
	val tracking: Map<String, String>? = null,
	val gender: String? = null,
	val alert: Boolean? = null,
) {
	/**
	 * True if no field of this request is set.
	 */
	internal val isAvatarDeletion: Boolean
		get() = birthday == null && name == null && avatar == null && tracking == null && gender == null && alert == null
}
