/*
 * Provides the Android shared-data timestamps use case, built from a ForegroundDurationReader
 * resolved at invoke time. GetUniversalRequestSharedDataProvider looks up GetSharedDataTimestamps
 * as its first constructor argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ForegroundDurationReader
import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal class GetSharedDataTimestampsProvider(
    private val registry: ServicesRegistry
) : () -> GetSharedDataTimestamps {

    override operator fun invoke(): GetSharedDataTimestamps {
        return AndroidGetSharedDataTimestamps(
            registry.resolveService<ForegroundDurationReader>(ServiceKey("", ForegroundDurationReader::class))
        )
    }
}
