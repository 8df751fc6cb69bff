/*
 * Creates a GetCachedAsset use case from five registry lookups, including the Android Context and
 * the use cases for caching web view assets and naming asset files. Each invoke builds a new
 * instance.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CacheWebViewAssets
import com.unity3d.ads.core.domain.GetAssetFileName
import com.unity3d.ads.core.domain.GetCachedAsset

internal class GetCachedAssetProvider(private val registry: ServicesRegistry) :
    () -> GetCachedAsset {

    override operator fun invoke(): GetCachedAsset {
        // The concrete GetCachedAsset class is constructed directly, with no Android-prefixed
        // implementation in between, and its arguments must stay in constructor order.
        return GetCachedAsset(
            registry.resolveService<CacheRepository>(ServiceKey("", CacheRepository::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<Context>(ServiceKey("", Context::class)),
            registry.resolveService<CacheWebViewAssets>(ServiceKey("", CacheWebViewAssets::class)),
            registry.resolveService<GetAssetFileName>(ServiceKey("", GetAssetFileName::class))
        )
    }
}
