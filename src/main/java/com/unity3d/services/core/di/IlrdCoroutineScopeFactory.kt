/*
 * Produces a CoroutineScope by delegating to UnityAdsModule.ilrdCoroutineScope with three registry
 * lookups: the SDK dispatchers, the dispatcher keyed sdk and the Job keyed public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import wq.d0_2 as CoroutineDispatcher
import wq.f0_2 as CoroutineScope
import wq.m1_2 as Job

internal class IlrdCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
): Function0<CoroutineScope> {
    /**
     * The named keys must match the names those services were registered under. The module method,
     * not this factory, decides how they form the scope.
     */
    override fun invoke(): CoroutineScope {
        return module.ilrdCoroutineScope(
            registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService<CoroutineDispatcher>(ServiceKey("sdk", CoroutineDispatcher::class)),
            registry.resolveService<Job>(ServiceKey("public_job", Job::class)))

    }
}
