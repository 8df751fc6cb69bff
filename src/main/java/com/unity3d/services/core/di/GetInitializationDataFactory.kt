/*
 * Produces GetInitializationData by resolving the initialization request payload builder and the
 * shared request data source from the registry, then combining them in a new
 * AndroidGetInitializationData.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

internal class GetInitializationDataFactory(
    private val registry: ServicesRegistry
): Function0<GetInitializationData> {
    /**
     * Both lookups run on every call, after the factory was created, so both keys must be
     * registered before first use.
     */
    override fun invoke(): GetInitializationData {
        return AndroidGetInitializationData(
            registry.resolveService<GetInitializationRequestPayload>(ServiceKey("", GetInitializationRequestPayload::class)),
            registry.resolveService<GetUniversalRequestSharedData>(ServiceKey("", GetUniversalRequestSharedData::class)))

    }
}
