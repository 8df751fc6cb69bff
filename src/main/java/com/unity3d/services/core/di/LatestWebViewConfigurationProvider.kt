/*
 * Builds a GetLatestWebViewConfiguration use case around the web view configuration data source
 * resolved from the registry, creating a new use case on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class LatestWebViewConfigurationProvider(private val registry: ServicesRegistry) :
    () -> GetLatestWebViewConfiguration {

    override operator fun invoke(): GetLatestWebViewConfiguration {
        return GetLatestWebViewConfiguration(registry.resolveService<WebviewConfigurationDataSource>(ServiceKey("", WebviewConfigurationDataSource::class)))
    }
}
