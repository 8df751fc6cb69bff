/*
 * Supplies the GetRequestPolicy implemented by GetOtherRequestPolicy, distinct from the init and
 * operative-event variants in this package. It is built from the session repository each time the
 * provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OtherRequestPolicyProvider(private val registry: ServicesRegistry) :
    () -> GetRequestPolicy {

    override operator fun invoke(): GetRequestPolicy {
        return GetOtherRequestPolicy(registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))
    }
}
