/*
 * Supplies the request policy for initialization requests, built by GetInitRequestPolicy from the
 * session repository. The operative-event and other providers in this package return the same
 * GetRequestPolicy type with different implementations.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class InitRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override operator fun invoke(): GetRequestPolicy {
        return GetInitRequestPolicy(registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))
    }
}
