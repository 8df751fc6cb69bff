/*
 * Produces the ServiceScope for SCAR signals by delegating to
 * UnityAdsModule.scarSignalsCoroutineScope, so the module, not this class, decides how the scope
 * is built from the three resolved inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import wq.d0_2 as SdkScope
import wq.f0_2 as ServiceScope
import wq.m1_2 as PublicJob

internal class ScarSignalsScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> ServiceScope {

    override operator fun invoke(): ServiceScope {
        // The SDK dispatchers are resolved alongside an SdkScope under the name "sdk" and a
        // PublicJob under "public_job". All three are looked up again on each invoke.
        return module.scarSignalsCoroutineScope(
            registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService<SdkScope>(ServiceKey("sdk", SdkScope::class)),
            registry.resolveService<PublicJob>(ServiceKey("public_job", PublicJob::class))
        )
    }
}
