/*
 * Assembles the Android universal request shared data use case from five registry lookups. Two are
 * other use cases, timestamps and limited session token, and both have their own providers in this
 * package. The other three are the repositories for session, device info and developer consent.
 * Every invoke repeats the lookups and creates a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class GetUniversalRequestSharedDataProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestSharedData {

    override operator fun invoke(): GetUniversalRequestSharedData {
        // Arguments are positional, so reordering these lookups would hand the wrong objects to
        // the constructor.
        return AndroidGetUniversalRequestSharedData(
            registry.resolveService<GetSharedDataTimestamps>(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService<GetLimitedSessionToken>(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService<DeveloperConsentRepository>(ServiceKey("", DeveloperConsentRepository::class))
        )
    }
}
