/*
 * Re-invokes a phone status item with its captured arguments. Variant 0 calls
 * ComposeScreensKt.planFeatureItem, and any other value calls planFeatureItemCompact with the same
 * arguments.
 */
package app.onboarding2

import C0.o_2
import composables.ComposeScreensKt
import kotlin.Unit
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer

/**
 * Restart lambda for a phone status item; [variant] 0 draws the full item, anything else the compact one.
 */
class PhoneStatusAction(
    val modifier: o_2,
    val status: PhoneStatus,
    val enabled: Boolean,
    val phone: String,
    val changedFlags: Int,
    val variant: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // The incoming intValue is ignored; changedFlags gets its lowest bit forced on before
        // q0.d_2.X, so 8 becomes 9 and 9 stays 9.
        val updated = q0.d_2.X(changedFlags or 1)
        when (variant) {
            0 -> ComposeScreensKt.planFeatureItem(
                modifier,
                status,
                enabled,
                phone,
                composer,
                updated
            )

            else -> ComposeScreensKt.planFeatureItemCompact(
                modifier,
                status,
                enabled,
                phone,
                composer,
                updated
            )
        }
    }
}
