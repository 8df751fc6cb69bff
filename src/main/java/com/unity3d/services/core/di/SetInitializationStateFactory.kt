/*
 * Produces SetInitializationState by resolving SessionRepository and SDKPropertiesManager at
 * invoke time and passing them to a new CommonSetInitializationState.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

import kotlin.jvm.functions.Function0

internal class SetInitializationStateFactory(
    private val registry: ServicesRegistry
): Function0<SetInitializationState> {
    /**
     * It mirrors GetInitializationStateFactory's arguments and order, so the getter and setter are
     * built from the same two kinds of lookup.
     */
    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<SDKPropertiesManager>(ServiceKey("", SDKPropertiesManager::class)))

    }
}
