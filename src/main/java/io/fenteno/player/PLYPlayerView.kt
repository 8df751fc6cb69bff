/*
 * An Android view that plays one media URL through the player created in its field initializers,
 * and exposes setup, play, pause and release through PLYPlayerInterface. setup must run first. It
 * loads the item and leaves playback stopped, since it makes the same B(false) call that pause
 * makes. It also applies the content mode, isMuted and repeat options and keeps the controller off
 * screen. Bounds stored by setParams clamp the measure specs in onMeasure.
 */
package io.fenteno.player

import A5.V0_2
import A5.b0_2
import A5.d0_2
import A5.e0_2
import A5.f0_2
import A5.g_2
import A5.h0_2
import A5.i0_2
import A5.j0_2
import A5.n0_2
import A5.p0_2
import A5.s_2
import A5.v_2
import A5.w_2

import D6.m_2

import X7.C_2
import X7.U_2

import android.content.Context
import android.net.Uri
import android.view.View

import androidx.annotation.Keep

import io.fenteno.views.presentation.interfaces.PLYPlayerInterface

import java.util.Collections
import java.util.UUID

import t6.B_2
import t6.D_2

import u6.p_2

import v6.a_2
import v6.x_2

@Keep
internal class PLYPlayerView (context: Context) : D_2(context), PLYPlayerInterface {

    /**
     * Whenever the controller reports visibility equal to VISIBILITY_VISIBLE, it is hidden again
     * at once.
     */
    private val controllerVisibilityListener = B_2 { visibility ->
        if (visibility == VISIBILITY_VISIBLE) {
            hideController()
        }
    }

    /**
     * This must stay above exoPlayer: property initializers run in declaration order, and the
     * exoPlayer initializer reads bandwidthMeter.
     */
    var bandwidthMeter: p_2 = m_2(context).let { builder ->
        p_2(
            builder.c as Context,
            builder.d as HashMap<Int, Long>,
            builder.a,
            builder.e as x_2,
            builder.b
        )
    }

    private var exoPlayer: w_2 = v_2(context).let { builder ->
        a_2.j(!builder.t)
        // supplies the bandwidth meter to the player builder
        builder.g = s_2(bandwidthMeter, 0)
        a_2.j(!builder.t)
        builder.t = true
        V0_2(builder)
    }

    /**
     * These are the size bounds read by onMeasure; zero or a negative value turns that bound off.
     */
    private var componentMinWidth = 0
    private var componentMaxWidth = 0
    private var componentMinHeight = 0
    private var componentMaxHeight= 0

    /**
     * This only stores the bounds and requests no layout, so values set after a measure pass take
     * effect from the next pass.
     */
    fun setParams(componentMinWidth: Int, componentMaxWidth: Int, componentMinHeight: Int, componentMaxHeight: Int) {
        this.componentMinWidth = componentMinWidth
        this.componentMaxWidth = componentMaxWidth
        this.componentMinHeight = componentMinHeight
        this.componentMaxHeight = componentMaxHeight
    }

    override fun setup(url: String, contentMode: String, isMuted: Boolean, repeat: Boolean) {
        setParams(componentMinWidth, componentMaxWidth, componentMinHeight, componentMaxHeight)

        val uri = Uri.parse(url)
        val clippingBuilder = b0_2()
        val drmBuilder = e0_2()
        a_2.j(drmBuilder.e as Uri? == null || drmBuilder.d as UUID? != null)
        val localConfiguration = if (uri != null) {
            i0_2(
                uri,
                null,
                if (drmBuilder.d as UUID? != null) f0_2(drmBuilder) else null,
                null,
                Collections.emptyList(),
                null,
                U_2.y,
                null
            )
        } else {
            null
        }
        val mediaItem = n0_2(
            "",
            d0_2(clippingBuilder),
            localConfiguration,
            h0_2(
                -9223372036854775807L,
                -9223372036854775807L,
                -9223372036854775807L,
                -Float.MAX_VALUE,
                -Float.MAX_VALUE
            ),
            p0_2.E2,
            j0_2.q
        )
        (exoPlayer as g_2).y(C_2.t(mediaItem))

        (exoPlayer as g_2).B(false)
        exoPlayer.b()

        // Only "fit" selects mode 0; "fill" and any other string, such as "cover", fall through to
        // 4.
        setResizeMode(if(contentMode == "fill") {
            4
        } else if(contentMode == "fit") {
            0
        } else {
            4
        })
        setPlayer(exoPlayer)

        setControllerAutoShow(false)

        if (isMuted) {
            exoPlayer.A(0f)
        } else {
            exoPlayer.A(1f)
        }
        exoPlayer.M(if (repeat) 2 else 0)
        hideController()

        // The controller is kept hidden in several ways: it is disabled, never auto-shown and
        // given a 1 ms show timeout, and the listener also hides it.
        setUseController(false)
        setControllerAutoShow(false)
        setControllerShowTimeoutMs(1)
        setControllerVisibilityListener(controllerVisibilityListener)
    }

    override fun pause() {
        (exoPlayer as g_2).B(false)
    }

    override fun play() {
        (exoPlayer as g_2).B(true)
    }

    /**
     * The player is created in a field initializer and never reassigned, so nothing in this class
     * creates a new one after release.
     */
    override fun release() {
        exoPlayer.release()
    }

    /**
     * The cast fixes which setControllerVisibilityListener overload receives the null.
     */
    override fun onDetachedFromWindow() {
        setControllerVisibilityListener(null as B_2?)
        super.onDetachedFromWindow()
    }

    /**
     * Each side is clamped while keeping the parent's mode. It is first capped at the max if the
     * parent offers more, then raised to the min if it is still smaller, so the min wins over the
     * max. Example: parent width 500, max 300 and min 400 give 300 after the cap, then 400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        var specWidthMode = widthMeasureSpec
        var specHeightMode = heightMeasureSpec

        if (componentMaxWidth > 0 && componentMaxWidth < specWidth) {
            specWidthMode =
                View.MeasureSpec.makeMeasureSpec(componentMaxWidth, View.MeasureSpec.getMode(widthMeasureSpec))
        }
        if (componentMinWidth > 0 && componentMinWidth > View.MeasureSpec.getSize(specWidthMode)) {
            specWidthMode =
                View.MeasureSpec.makeMeasureSpec(componentMinWidth, View.MeasureSpec.getMode(widthMeasureSpec))
        }
        if (componentMaxHeight > 0 && componentMaxHeight < specHeight) {
            specHeightMode =
                View.MeasureSpec.makeMeasureSpec(componentMaxHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        }
        if (componentMinHeight > 0 && componentMinHeight > View.MeasureSpec.getSize(specHeightMode)) {
            specHeightMode =
                View.MeasureSpec.makeMeasureSpec(componentMinHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        }

        super.onMeasure(specWidthMode, specHeightMode)
    }

    companion object {
        const val VISIBILITY_VISIBLE = 0
    }
}
