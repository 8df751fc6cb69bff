/*
 * Supplies the GetRequestPolicy for operative events. It is implemented by
 * GetOperativeEventRequestPolicy over the session repository, which is resolved at invoke time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OperativeEventRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override operator fun invoke(): GetRequestPolicy {
        return GetOperativeEventRequestPolicy(registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))
    }
}
