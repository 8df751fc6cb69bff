/*
 * Supplies the Android handler for gateway universal responses. Each time it is invoked, it
 * resolves the session repository, the device info repository and the app set ID data source from
 * the registry and passes them to a newly constructed handler.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

internal class GatewayUniversalResponseHandlerProvider(private val registry: ServicesRegistry) : () -> HandleGatewayUniversalResponse {

    /**
     * This retrieves an instance of [HandleGatewayUniversalResponse] specific to Android.
     */
    override operator fun invoke(): HandleGatewayUniversalResponse {
        // The three services go to the constructor positionally as session, device info, then app
        // set ID source, so their order here must match the constructor.
        return AndroidHandleGatewayUniversalResponse(
            registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
            registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService<AndroidAppSetIdDataSource>(ServiceKey("", AndroidAppSetIdDataSource::class))
        )
    }
}
