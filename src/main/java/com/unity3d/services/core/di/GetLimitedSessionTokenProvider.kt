/*
 * Builds the Android implementation of GetLimitedSessionToken from the device info, session and
 * mediation repositories. GetUniversalRequestSharedDataProvider in this package looks up a
 * GetLimitedSessionToken as one of its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

internal class GetLimitedSessionTokenProvider(
    private val registry: ServicesRegistry
) : () -> GetLimitedSessionToken {

    override operator fun invoke(): GetLimitedSessionToken {
        // Each call resolves the three repositories again and returns a fresh
        // AndroidGetLimitedSessionToken.
        return AndroidGetLimitedSessionToken(
            registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<MediationRepository>(ServiceKey("", MediationRepository::class))
        )
    }
}
