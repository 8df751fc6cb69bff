/*
 * Produces GetRequestPolicy by resolving SessionRepository at invoke time. The implementation
 * returned is AndroidGetAdRequestPolicy, whose name differs from the interface's.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

internal class GetRequestPolicyFactory(
    private val registry: ServicesRegistry
): Function0<GetRequestPolicy> {
    /**
     * A new policy object is built on each call.
     */
    override fun invoke(): GetRequestPolicy {
        return AndroidGetAdRequestPolicy(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)))

    }
}
