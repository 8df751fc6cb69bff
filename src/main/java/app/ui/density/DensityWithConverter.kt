package app.ui.density

import v6.d_2
import x1.a_2

/**
 * Implementation of [ModifierFactoryKt] using the provided [density], [fontScale] and [converter].
 */
data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: a_2
) : ModifierFactoryKt {
    override fun toPx(sp: TextUnit): Float {
        // Only Sp values are accepted; any other unit type throws IllegalStateException.
        if (sp.b() != TextUnitType.Sp) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        return converter.b(sp.c())
    }

    /**
     * The result carries the Sp unit type and the value converted from dp.
     */
    override fun toSp(dp: Dp): TextUnit {
        // 4294967296L is the packed Sp unit type
        return d_2.P(4294967296L, converter.a(dp.value))
    }
}
