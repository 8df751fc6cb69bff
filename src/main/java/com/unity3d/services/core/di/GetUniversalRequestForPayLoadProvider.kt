/*
 * Provides the Android use case that builds a universal request for a payload, wrapping the
 * GetUniversalRequestSharedData resolved from the registry. PrivacyUpdateRequestProvider in turn
 * resolves GetUniversalRequestForPayLoad, so the shared data, payload and privacy update providers
 * form a chain.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class GetUniversalRequestForPayLoadProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestForPayLoad {

    override operator fun invoke(): GetUniversalRequestForPayLoad {
        return AndroidGetUniversalRequestForPayLoad(
            registry.resolveService<GetUniversalRequestSharedData>(ServiceKey("", GetUniversalRequestSharedData::class))
        )
    }
}
