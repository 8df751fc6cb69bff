/*
 * Produces ScarEligibleEffectiveUseCase by resolving SessionRepository at invoke time and wrapping
 * it in a new CommonScarEligibleEffectiveUseCase.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.scar.CommonScarEligibleEffectiveUseCase
import com.unity3d.ads.core.domain.scar.ScarEligibleEffectiveUseCase

import kotlin.jvm.functions.Function0

internal class ScarEligibleEffectiveUseCaseFactory(
    private val registry: ServicesRegistry
): Function0<ScarEligibleEffectiveUseCase> {
    /**
     * The session repository is its only input here, so any new dependency must be added to this
     * constructor call.
     */
    override fun invoke(): ScarEligibleEffectiveUseCase {
        return CommonScarEligibleEffectiveUseCase(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))

    }
}
