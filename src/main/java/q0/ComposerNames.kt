@file:OptIn(InternalComposeApi::class)

package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.structuralEqualityPolicy
import runtime.Effects

// R8's names of Compose's runtime as the lowered files call it. Kotlin callers import q0.* for the
// Composer members below.

fun Composer.x(): Boolean = skipping

fun Composer.L() = skipToGroupEnd()

fun Composer.S(key: Int): Composer = startRestartGroup(key)

fun Composer.r(): ScopeUpdateScope? = endRestartGroup()

fun Composer.Q(key: Int) = startReplaceGroup(key)

/** Ends a replace group, or with [node] true the node group that U() opened. */
fun Composer.p(node: Boolean) = if (node) endNode() else endReplaceGroup()

fun Composer.G(): Any? = rememberedValue()

fun Composer.a0(value: Any?) = updateRememberedValue(value)

fun <T> Composer.k(local: CompositionLocal<T>): T = consume(local)

fun Composer.f(value: Any?): Boolean = changed(value)

fun Composer.h(value: Any?): Boolean = changedInstance(value)

fun Composer.d(value: Int): Boolean = changed(value)

fun Composer.e(value: Long): Boolean = changed(value)

fun <T> Composer.l(factory: () -> T) = createNode(factory)

fun Composer.d0() = useNode()

fun Composer.U() = startReusableNode()

fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap

val Composer.O: Boolean get() = inserting

val Composer.P: Int get() = compoundKeyHash

/** The empty slot marker. */
object k_2 {
    val a: Any? = Composer.Empty
}

object O_2 {
    val f = structuralEqualityPolicy<Any?>()
}

object d_2 {
    /** Sets [value] on the current layout node (Updater.set). */
    fun <V> T(value: V, setter: Function2<*, *, *>, composer: Composer) = Effects.updateNode(value, setter, composer)

    /** A snapshot int state holding [value] (mutableIntStateOf). */
    fun L(value: Int): Y_2 = Y_2(value)

    /** Runs [block] (a suspend lambda on the composition's scope) whenever [key1] or [key2] changes (LaunchedEffect). */
    @Suppress("UNCHECKED_CAST")
    fun f(key1: Any?, key2: Any?, block: Function2<*, *, *>, composer: Composer) =
        composition.emit(composer) { androidx.compose.runtime.LaunchedEffect(key1, key2, block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit) }

    /** A restart's changed flags: each parameter's "same" or "different" becomes "uncertain", kept if static. */
    fun X(flags: Int): Int {
        val lowBits = flags and CHANGED_LOW_BITS
        val highBits = flags and CHANGED_HIGH_BITS
        return (flags and (CHANGED_LOW_BITS or CHANGED_HIGH_BITS).inv()) or (lowBits or (highBits shr 1)) or
            ((lowBits shl 1) and highBits)
    }

    private const val CHANGED_LOW_BITS = 0b001_001_001_001_001_001_001_001_001_001_0
    private const val CHANGED_HIGH_BITS = CHANGED_LOW_BITS shl 1
}
