/*
 * Wraps a list of user models in one body, encoded by its own custom serializer rather than the
 * generated one.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.CircleUsersResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CircleUsersResponseSerializer::class)
data class CircleUsersResponse(val models: List<UserModel>)
