/*
 * Produces a CacheFile by resolving the cache repository and the diagnostic event sender from the
 * registry at invoke time, then handing both to CommonCacheFile.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlin.jvm.functions.Function0

internal class CacheFileFactory(
    private val registry: ServicesRegistry
): Function0<CacheFile> {
    /**
     * A new CommonCacheFile is built on each call, and the two arguments must stay in constructor
     * order.
     */
    override fun invoke(): CacheFile {
        return CommonCacheFile(
            registry.resolveService<CacheRepository>(ServiceKey("", CacheRepository::class)),
            registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)))

    }
}
