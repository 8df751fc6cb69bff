/*
 * Produces a MediationInitBlobMetadataReader backed by the JsonStorage registered under the MEMORY
 * name, resolved when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.MediationInitBlobMetadataReader
import com.unity3d.services.core.misc.JsonStorage

import kotlin.jvm.functions.Function0

internal class MediationInitBlobMetadataReaderFactory(
    private val registry: ServicesRegistry
): Function0<MediationInitBlobMetadataReader> {
    /**
     * Only the JsonStorage under that name is looked up here; one registered under another name
     * would not match.
     */
    override fun invoke(): MediationInitBlobMetadataReader {
        return MediationInitBlobMetadataReader(
            registry.resolveService<JsonStorage>(ServiceKey("MEMORY", JsonStorage::class)))

    }
}
