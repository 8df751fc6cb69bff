/*
 * Produces GetIsFileCache by resolving four collaborators at invoke time and passing them to a new
 * CommonGetIsFileCache. They are the cache and session repositories, the diagnostic event sender
 * and the asset file name helper.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetAssetFileName
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlin.jvm.functions.Function0

internal class GetIsFileCacheFactory(
    private val registry: ServicesRegistry
): Function0<GetIsFileCache> {
    /**
     * The order is cache repository, session repository, diagnostic sender, then file name helper.
     * Keep it matched to the constructor when adding parameters.
     */
    override fun invoke(): GetIsFileCache {
        return CommonGetIsFileCache(
            registry.resolveService<CacheRepository>(ServiceKey("", CacheRepository::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService<GetAssetFileName>(ServiceKey("", GetAssetFileName::class)))

    }
}
