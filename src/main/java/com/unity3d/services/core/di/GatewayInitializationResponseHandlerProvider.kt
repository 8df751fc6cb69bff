/*
 * Builds the Android handler for the gateway initialization response by resolving eleven
 * collaborators from a ServicesRegistry and passing them to its constructor. The provider is
 * itself a no-argument function type, so the registry or any caller can treat it as a factory.
 * Every invocation repeats all eleven lookups and constructs a new handler object. Whether the
 * collaborators themselves are shared depends on how the registry serves them.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.GetSafeguardedInitializationPolicy
import com.unity3d.ads.core.domain.HandleDebugSettings
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.adquality.InitializeAdQuality
import com.unity3d.ads.core.domain.events.AdRevenueObserver
import com.unity3d.ads.core.domain.events.LifecycleEventObserver
import com.unity3d.ads.core.domain.events.MaxAdRevenueObserver
import gatewayprotocol.v1.NativeConfigurationOuterClass
import wq.f0_2 as ServiceScope

/**
 * Stores only the registry and does no lookup at construction, so every dependency is resolved
 * when invoke runs.
 */
internal class GatewayInitializationResponseHandlerProvider(private val registry: ServicesRegistry) : () -> HandleGatewayInitializationResponse {

    /**
     * This retrieves an instance of [HandleGatewayInitializationResponse] specific to Android.
     */
    override operator fun invoke(): HandleGatewayInitializationResponse {
        // Arguments are positional and must follow the constructor's parameter order. The
        // ServiceScope is the only dependency fetched under the name "init_scope", so a scope
        // registered under any other name would not be the one passed here.
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService<TransactionEventManager>(ServiceKey("", TransactionEventManager::class)),
            registry.resolveService<AdRevenueObserver>(ServiceKey("", AdRevenueObserver::class)),
            registry.resolveService<MaxAdRevenueObserver>(ServiceKey("", MaxAdRevenueObserver::class)),
            registry.resolveService<LifecycleEventObserver>(ServiceKey("", LifecycleEventObserver::class)),
            registry.resolveService<TriggerInitializationCompletedRequest>(ServiceKey("", TriggerInitializationCompletedRequest::class)),
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<ServiceScope>(ServiceKey("init_scope", ServiceScope::class)),
            registry.resolveService<HandleDebugSettings>(ServiceKey("", HandleDebugSettings::class)),
            registry.resolveService<GetSafeguardedInitializationPolicy>(ServiceKey("", GetSafeguardedInitializationPolicy::class)),
            registry.resolveService<NativeConfigurationOuterClass.NativeConfiguration>(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)),
            registry.resolveService<InitializeAdQuality>(ServiceKey("", InitializeAdQuality::class))
        )
    }
}
