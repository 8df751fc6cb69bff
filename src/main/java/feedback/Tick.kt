package feedback

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** A short haptic tick, as the onboarding's timelines reveal an item. */
fun playTick(context: Context) {
    val vibrator = context.getSystemService(Vibrator::class.java) ?: return
    if (vibrator.hasVibrator()) vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
}
