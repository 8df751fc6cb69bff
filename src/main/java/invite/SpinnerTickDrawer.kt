/*
 * Draws twelve dots spaced evenly on a circle around the canvas centre, all shifted by the
 * animated rotation offset. Each dot's size and opacity shrink with its progress value.
 */
package invite

import animation.AnimatedValueHolder
import app.drawing.DrawingCanvas
import graphics.drawCircle
import ui.packFloatPair
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class SpinnerTickDrawer(
    private val radius: Float,
    private val tickLength: Float,
    private val color: Long,
    private val baseRotation: AnimatedValueHolder
) : (DrawingCanvas) -> Unit {
    override fun invoke(canvas: DrawingCanvas) {
        val cx = canvas.size.width / 2f
        val cy = canvas.size.height / 2f
        val rPx = canvas.toPx(radius)
        val lenPx = canvas.toPx(tickLength)
        val count = 12
        val spinnerOffset = baseRotation.valueState.value
        for (i in 0 until count) {
            val baseAngle = 360f / count.toFloat() * i.toFloat()
            val angle = baseAngle + spinnerOffset
            val angleRad = angle * (PI.toFloat() / 180f)
            val x = cx + cos(angleRad) * rPx
            val y = cy + sin(angleRad) * rPx
            val baseRotDeg = -angle % 360f
            // Kotlin's % keeps the sign of the dividend, so a negative fraction is shifted into
            // [0, 1).
            val rotationFraction = if (baseRotDeg / 360f < 0f) baseRotDeg / 360f + 1f else baseRotDeg / 360f
            val tickFraction = i.toFloat() / count.toFloat()
            // For example, with offset 0 and i = 3, the angle is 90, the rotation fraction is 0.75
            // and the tick fraction is 0.25. That gives a progress of 0.5, a scale of 0.775 and an
            // alpha of 0.8425.
            val progress = ((tickFraction - rotationFraction + 1f) % 1f)
            // scale in [0.55, 1] drives both the tick size and its alpha
            val alpha = (0.55f + (1f - progress) * 0.45f) * 0.7f + 0.3f
            val dynLen = lenPx * (0.55f + (1f - progress) * 0.45f)
            canvas.drawCircle(color, dynLen, packFloatPair(x, y), alpha)
        }
    }
}
