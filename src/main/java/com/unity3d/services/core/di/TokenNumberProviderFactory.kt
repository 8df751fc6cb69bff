/*
 * Produces TokenNumberProvider by resolving SessionRepository at invoke time and wrapping it in a
 * new CommonTokenNumberProvider.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonTokenNumberProvider
import com.unity3d.ads.core.domain.TokenNumberProvider

import kotlin.jvm.functions.Function0

internal class TokenNumberProviderFactory(
    private val registry: ServicesRegistry
): Function0<TokenNumberProvider> {
    /**
     * Each call builds a separate provider over the resolved repository.
     */
    override fun invoke(): TokenNumberProvider {
        return CommonTokenNumberProvider(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))

    }
}
