/*
 * Produces a CleanAssets by resolving CacheRepository from the registry when invoked and wrapping
 * it in a new CommonCleanAssets.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CleanAssets
import com.unity3d.ads.core.domain.CommonCleanAssets

import kotlin.jvm.functions.Function0

internal class CleanAssetsFactory(
    private val registry: ServicesRegistry
): Function0<CleanAssets> {
    /**
     * The lookup is deferred to this call, so CacheRepository must already be registered.
     */
    override fun invoke(): CleanAssets {
        return CommonCleanAssets(
            registry.resolveService<CacheRepository>(ServiceKey("", CacheRepository::class)))

    }
}
