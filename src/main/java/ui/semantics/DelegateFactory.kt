/*
 * Runs one of several small deferred actions chosen by caseIndex. Each case casts the captured
 * value to the type it expects and returns that case's result, or Unit. If caseIndex and captured
 * do not match, the cast throws ClassCastException. Any caseIndex outside 0 to 26 goes to the last
 * branch. Cases 9 and 19 get an InputMethodManager from a view's context, and cases 10 and 20
 * build a non-editor BaseInputConnection.
 */
package ui.semantics

import Z.P_2
import h0.a0_2
import h0.z0_2
import java.io.File
import q0.M0_2
import q0.O0_2
import q0.T_2
import q0.e0_2
import q0.k0_2
import q0.r0_2
import kotlinx.coroutines.CoroutineScope

class DelegateFactory(
    val captured: Any?,
    val caseIndex: Int,
) : () -> Any? {
    /**
     * A bare File supplier always goes to case 24, which calls it and checks the file it returns.
     */
    constructor(function: () -> File) : this(function, 24)

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> run {
                // Starts with an empty map, unlike PredicateMapper's other mode, which wraps a map
                // it is given.
                MapEntryState(captured as z0.j_2?, emptyMap())
            }
            1 -> run {
                e0.d_2(1073741823, 0.0f, captured as (() -> Int))
            }
            2 -> run {
                e4.a_2(captured as Z4.y_2)
            }
            3 -> run {
                (captured as g.d_2).setEnabled(true)
            }
            4 -> run {
                (captured as k1.f_2)
            }
            5 -> run {
                (captured as Y.o_2).a.value = Y.l_2.a
            }
            6 -> run {
                (captured as a0_2).d()
            }
            7 -> run {
                z0_2(captured as P_2, 0.0f)
            }
            8 -> run {
                w1.h_2((captured as w1.i_2).let { n5.f_2.g(it.a, it.b) })
            }
            9 -> run {
                (captured as j0.s_2).let {
                    (it.b as android.view.View).context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                }
            }
            10 -> run {
                (captured as j0.y_2).let {
                    android.view.inputmethod.BaseInputConnection(it.a, false)
                }
            }
            11 -> run {
                (captured as B5.E_2).let { pipeline ->
                    val factory = pipeline.g as b4.g_2
                    val amplitude = pipeline.c as S3.c_2
                    val configuration = amplitude.a
                    val scope = pipeline.h as CoroutineScope
                    val storageDispatcher = amplitude.f
                    val storage = factory.c.get()
                    n4.v_2(factory, pipeline, configuration, scope, storageDispatcher, factory.a, storage)
                }
            }
            12 -> run {
                // Clears k0, then calls p, o and n on b1.f_2 in that order, and returns true. Case
                // 13 repeats these steps with g0.
                with(captured as k0.h_2) {
                    k0 = null
                    b1.f_2.p(this)
                    b1.f_2.o(this)
                    b1.f_2.n(this)
                    true
                }
            }
            13 -> run {
                with(captured as k0.k_2) {
                    g0 = null
                    b1.f_2.p(this)
                    b1.f_2.o(this)
                    b1.f_2.n(this)
                    true
                }
            }
            14 -> run {
                (captured as O0_2).value as I0.c_2
            }
            15 -> run {
                (captured as m0.a_2).let {
                    // Flips the stored Boolean, so true becomes false. A value that is not a
                    // Boolean fails the cast.
                    it.S.value = !(it.S.value as Boolean)
                }
            }
            16 -> run {
                b1.f_2.n(captured as m0.b_2)
            }
            17 -> run {
                // Groups the e0_2 keys by theKey into a T.B_2 sized to the key count, then wraps
                // the result in T_2.
                val map = (captured as e0_2).a.let { keys ->
                    val map = T.B_2(keys.size)
                    for (key in keys) {
                        // Entries with a payload are grouped under a joined key
                        val theKey: Any = if (key.b != null) q0.J_2(key.a, key.b) else key.a
                        val keyIndex = map.d(theKey)
                        // A non-negative keyIndex means theKey already has a stored value at that
                        // slot.
                        val previous = if (keyIndex < 0) null else map.c[keyIndex]
                        var value: Any? = key
                        // The first key stored under theKey is kept as is. A second one is
                        // combined with it through A_2.k. A later key is appended in place only
                        // when the stored value is a MutableList.
                        if (previous != null) {
                            value = if (previous is MutableList<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val list = previous as MutableList<Any?>
                                list.add(key)
                                list
                            } else kotlin.collections.A_2.k(previous, key)
                        }
                        if (keyIndex < 0) {
                            // A negative keyIndex holds the insertion slot as its bitwise
                            // complement. For example, -3 gives slot 2.
                            val insertIndex = keyIndex.inv()
                            map.b[insertIndex] = theKey
                            map.c[insertIndex] = value
                        } else {
                            map.c[keyIndex] = value
                        }
                    }
                    map
                }
                T_2(map)
            }
            18 -> run {
                (captured as r0_2).let {
                    // The continuation is taken and the shutdown state is checked while holding
                    // the lock on it.b. The continuation is resumed only after the lock is
                    // released. A null continuation means nothing is resumed.
                    synchronized(it.b) {
                        val continuation = it.x()
                        // Any state ordered at or below ShuttingDown makes this throw instead of
                        // resuming.
                        if (it.r.value <= k0_2.ShuttingDown) {
                            throw kotlinx.coroutines.CancellationException("Recomposer shutdown; frame clock awaiter will never resume", it.d)
                        }
                        continuation
                    }
                }?.resumeWith(Result.success(Unit))
                Unit
            }
            19 -> run {
                (captured as M0_2).let {
                    (it.c as android.view.View).context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                }
            }
            20 -> run {
                (captured as q1.D_2).let {
                    android.view.inputmethod.BaseInputConnection(it.a_3, false)
                }
            }
            21 -> run {
                // Builds a context from Lb.O0_2 and Ea.l_2, adds the engine's h() element, then
                // adds an Lb.H_2 built from the two strings.
                val context = kotlin.coroutines.e_2.c(Lb.O0_2(null), Ea.l_2(Lb.F_2.a, 0))
                val engine = captured as ra.e_2
                context.plus((engine as sa.h_2).h())
                    .plus(Lb.H_2(kotlin.jvm.internal.Intrinsics.j("-context", "ktor-okhttp")))
            }
            22 -> run {
                (captured as sa.h_2).f
                Aa.b_2()
            }
            23 -> run {
                (captured as Da.c_2).e()
            }
            24 -> run {
                val file = (captured as (() -> File))()
                // check throws IllegalStateException unless Ab.m.f(file) equals "preferences_pb".
                check(Ab.m.f(file) == "preferences_pb") {
                    "File extension for file: $file does not match required extension" +
                            " for Preferences file: preferences_pb"
                }

                Z4.f_2.m(file.absoluteFile)
            }
            25 -> run {
                (captured as ta.q_2).c
            }
            26 -> run {
                (captured as u1.b_2).let {
                    // Returns null when the stored value equals the fixed constant or I0.f_2.e
                    // reports it. Otherwise it passes the value to it.a.b.
                    if ((it.c.value as I0.f_2).a != 9205357640488583168L && !I0.f_2.e((it.c.value as I0.f_2).a)) {
                        it.a.b((it.c.value as I0.f_2).a)
                    } else null
                }
            }
            else -> run {
                // requireNotNull throws IllegalArgumentException with "Value should be
                // initialized" when d is still null.
                with (captured as z0.b_2) { a.c(this@with, requireNotNull(d) { "Value should be initialized" }) }
            }
        }
    }
}
