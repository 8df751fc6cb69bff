/*
 * Produces GetInitializationRequestPayload by resolving six collaborators at invoke time and
 * passing them positionally to AndroidGetInitializationRequestPayload. The collaborators are
 * client info, the session and device repositories, legacy consent, the mediation metadata reader
 * and the install referrer source. The factory holds only the registry, so all resolution waits
 * until invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.MediationInitBlobMetadataReader
import com.unity3d.ads.core.data.datasource.InstallReferrerDataSource
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload

import kotlin.jvm.functions.Function0

internal class GetInitializationRequestPayloadFactory(
    private val registry: ServicesRegistry
): Function0<GetInitializationRequestPayload> {
    /**
     * The argument order must match the AndroidGetInitializationRequestPayload constructor. Each
     * call returns a new instance, and any of the six keys left unregistered surfaces only here,
     * not at factory creation.
     */
    override fun invoke(): GetInitializationRequestPayload {
        return AndroidGetInitializationRequestPayload(
            registry.resolveService<GetClientInfo>(ServiceKey("", GetClientInfo::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService<LegacyUserConsentRepository>(ServiceKey("", LegacyUserConsentRepository::class)),
            registry.resolveService<MediationInitBlobMetadataReader>(ServiceKey("", MediationInitBlobMetadataReader::class)),
            registry.resolveService<InstallReferrerDataSource>(ServiceKey("", InstallReferrerDataSource::class)))

    }
}
