/*
 * Produces Show by resolving six collaborators at invoke time, starting with the Android Context,
 * and passing them positionally to AndroidShow.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.ValidateExtrasSize

import kotlin.jvm.functions.Function0

internal class ShowFactory(
    private val registry: ServicesRegistry
): Function0<Show> {
    /**
     * The order is Context, AdRepository, GameServerIdReader, SendDiagnosticEvent,
     * ValidateExtrasSize, then HandleGatewayAdResponse. Because Context is looked up like any
     * other service, a Context must be in the registry before this runs.
     */
    override fun invoke(): Show {
        return AndroidShow(
            registry.resolveService<Context>(ServiceKey("", Context::class)),
            registry.resolveService<AdRepository>(ServiceKey("", AdRepository::class)),
            registry.resolveService<GameServerIdReader>(ServiceKey("", GameServerIdReader::class)),
            registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService<ValidateExtrasSize>(ServiceKey("", ValidateExtrasSize::class)),
            registry.resolveService<HandleGatewayAdResponse>(ServiceKey("", HandleGatewayAdResponse::class)))

    }
}
