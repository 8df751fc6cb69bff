/*
 * Provides the web view bridge use case using the common implementation rather than an
 * Android-specific one. It resolves a dispatcher, a diagnostic event sender and a logger from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.log.Logger
import wq.b0_2 as DefaultDispatcher

internal class GetWebViewBridgeUseCaseProvider(private val registry: ServicesRegistry) :
    () -> GetWebViewBridgeUseCase {

    override operator fun invoke(): GetWebViewBridgeUseCase {
        // The DefaultDispatcher is the only dependency here that is looked up under a specific
        // name, "default_dispatcher".
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService<DefaultDispatcher>(ServiceKey("default_dispatcher", DefaultDispatcher::class)),
            registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService<Logger>(ServiceKey("", Logger::class))
        )
    }
}
