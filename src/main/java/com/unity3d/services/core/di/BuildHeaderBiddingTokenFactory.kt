/*
 * Builds the header bidding token use case on demand. The factory keeps only the registry, and
 * each invoke looks up twelve collaborators and passes them positionally to
 * AndroidBuildHeaderBiddingToken. Because the lookups run inside invoke rather than in the
 * constructor, every key must be registered by the time the factory is called, not when it is
 * created.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.AndroidTestDataInfo
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.MediationInfoConverter

import kotlin.jvm.functions.Function0

/**
 * Implements Function0, so any code that accepts a () -> BuildHeaderBiddingToken can call it to
 * get a token builder.
 */
internal class BuildHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry
): Function0<BuildHeaderBiddingToken> {
    /**
     * Each call constructs a new AndroidBuildHeaderBiddingToken. Whether the twelve dependencies
     * are shared between calls depends on how the registry resolves them.
     */
    override fun invoke(): BuildHeaderBiddingToken {
        // The arguments are positional. Adding or reordering a dependency means changing this list
        // in step with the AndroidBuildHeaderBiddingToken constructor.
        return AndroidBuildHeaderBiddingToken(
            registry.resolveService<GetByteStringId>(ServiceKey("", GetByteStringId::class)),
            registry.resolveService<GetClientInfo>(ServiceKey("", GetClientInfo::class)),
            registry.resolveService<GetSharedDataTimestamps>(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService<GetLimitedSessionToken>(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService<GetInitializationData>(ServiceKey("", GetInitializationData::class)),
            registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<CampaignRepository>(ServiceKey("", CampaignRepository::class)),
            registry.resolveService<TcfRepository>(ServiceKey("", TcfRepository::class)),
            registry.resolveService<AndroidTestDataInfo>(ServiceKey("", AndroidTestDataInfo::class)),
            registry.resolveService<OfferwallManager>(ServiceKey("", OfferwallManager::class)),
            registry.resolveService<MediationInfoConverter>(ServiceKey("", MediationInfoConverter::class)))

    }
}
