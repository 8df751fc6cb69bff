/*
 * Produces GetHeaderBiddingToken by resolving three collaborators at invoke time and passing them
 * positionally to CommonGetHeaderBiddingToken. One of them is the BuildHeaderBiddingToken service,
 * so that key must be resolvable whenever this factory runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.ScarEligibleEffectiveUseCase

import kotlin.jvm.functions.Function0

internal class GetHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry
): Function0<GetHeaderBiddingToken> {
    /**
     * The constructor order is token builder, then signal fetch use case, then eligibility use
     * case. Keep this list aligned with CommonGetHeaderBiddingToken.
     */
    override fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(
            registry.resolveService<BuildHeaderBiddingToken>(ServiceKey("", BuildHeaderBiddingToken::class)),
            registry.resolveService<FetchSignalsAndSendUseCase>(ServiceKey("", FetchSignalsAndSendUseCase::class)),
            registry.resolveService<ScarEligibleEffectiveUseCase>(ServiceKey("", ScarEligibleEffectiveUseCase::class)))

    }
}
