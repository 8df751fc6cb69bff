/*
 * Builds an AuthenticationModel from an anonymous authentication response, passing authId and user
 * across unchanged.
 */
package net.zalmevex.backend.api.interactor

import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse

fun AuthenticateAnonymousResponse.toAuthenticationModel() = AuthenticationModel(authId, user)
