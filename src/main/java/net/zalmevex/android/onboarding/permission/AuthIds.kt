package net.zalmevex.android.onboarding.permission

import net.zalmevex.backend.api.interactor.AuthenticationModel

/** The account's auth id as the onboarding host reads it. */
fun AuthenticationModel.getAuthId(): String? = authId
