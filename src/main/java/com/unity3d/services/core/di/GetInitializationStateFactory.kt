/*
 * Produces GetInitializationState by resolving SessionRepository and SDKPropertiesManager at
 * invoke time and passing them to a new CommonGetInitializationState.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

import kotlin.jvm.functions.Function0

internal class GetInitializationStateFactory(
    private val registry: ServicesRegistry
): Function0<GetInitializationState> {
    /**
     * It takes the same two dependencies, in the same order, that SetInitializationStateFactory
     * passes to the setter.
     */
    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<SDKPropertiesManager>(ServiceKey("", SDKPropertiesManager::class)))

    }
}
