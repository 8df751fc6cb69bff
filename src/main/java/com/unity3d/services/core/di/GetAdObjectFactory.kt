/*
 * Produces a GetAdObject by resolving AdRepository from the registry at invoke time and passing it
 * to a new CommonGetAdObject.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

import kotlin.jvm.functions.Function0

internal class GetAdObjectFactory(
    private val registry: ServicesRegistry
): Function0<GetAdObject> {
    /**
     * Each call yields a fresh instance around whatever AdRepository the registry returns.
     */
    override fun invoke(): GetAdObject {
        return CommonGetAdObject(
            registry.resolveService<AdRepository>(ServiceKey("", AdRepository::class)))

    }
}
