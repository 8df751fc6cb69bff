package app.onboarding3

import android.content.Context
import androidx.compose.runtime.MutableIntState
import feedback.playTick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Three one-second ticks; each one is signalled and counted in [ticks].
fun tickEffect(context: Context, ticks: MutableIntState): suspend CoroutineScope.() -> Unit = {
    repeat(3) {
        delay(1.seconds)
        playTick(context)
        ticks.intValue++
    }
}
