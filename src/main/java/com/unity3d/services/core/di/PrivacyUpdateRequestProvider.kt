/*
 * Creates the privacy update request use case on top of GetUniversalRequestForPayLoad, a use case
 * that has its own provider in this package. It is resolved anew on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class PrivacyUpdateRequestProvider(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {

    override operator fun invoke(): GetPrivacyUpdateRequest {
        return GetPrivacyUpdateRequest(registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)))
    }
}
