/*
 * Produces a CoroutineScope through UnityAdsModule.transactionCoroutineScope. It uses the same
 * three lookups as IlrdCoroutineScopeFactory: the SDK dispatchers, the dispatcher named sdk and
 * the Job named public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import wq.d0_2 as CoroutineDispatcher
import wq.f0_2 as CoroutineScope
import wq.m1_2 as Job

internal class TransactionCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
): Function0<CoroutineScope> {
    /**
     * Only the module method called differs from IlrdCoroutineScopeFactory, so any change to these
     * shared keys should be made in both.
     */
    override fun invoke(): CoroutineScope {
        return module.transactionCoroutineScope(
            registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService<CoroutineDispatcher>(ServiceKey("sdk", CoroutineDispatcher::class)),
            registry.resolveService<Job>(ServiceKey("public_job", Job::class)))

    }
}
