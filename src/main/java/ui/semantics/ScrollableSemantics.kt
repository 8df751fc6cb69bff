/*
 * Holds the scroll settings of a semantics node and writes them into an i1.i_2 configuration in
 * g0. Every call sets the flag, the item action, the axis range, the i1.h_2.A action and the
 * scroll position. The scroll action is added only when it exists. scrollAction is rebuilt only in
 * initScrollRanges, so that must run again after scrollEnabled changes.
 */
package ui.semantics

import media.io.n0_2
import app.paywall.compose.b0_2
import kotlin.reflect.KProperty0

class ScrollableSemantics(
    var itemProvider: KProperty0<*>,
    var state: e0.j_2,
    var scrollEnabled: Boolean,
) : C0.n_2(), n0_2 {
    /**
     * Set in the init block, so it is assigned before g0 can read it.
     */
    lateinit var scrollAxisRange: i1.g_2

    val itemAction: NodeActionHandler = NodeActionHandler(this, 0)

    var scrollAction: NodeActionHandler? = null

    init {
        initScrollRanges()
    }

    override fun A(): Boolean = false

    override fun g0(i_: i1.i_2) {
        i1.o_2.l.a(i_, true)
        i_.f(i1.o_2.E, itemAction)
        i1.o_2.o.a(i_, scrollAxisRange)

        scrollAction?.let { i_.f(i1.h_2.f, i1.a_2(null, it)) }


        i_.f(i1.h_2.A, i1.a_2(null, b0_2(NodeValueProvider(this, 0), 16)))

        // o.b decides which coordinate gets o.a.l(). For example, with l() = 5, true gives (5, 1)
        // and false gives (1, 5).
        val scrollPosition = state.let { o -> if (o.b) i1.b_2(o.a.l(), 1) else i1.b_2(1, o.a.l()) }
        i1.o_2.f.a(i_, scrollPosition)
    }

    fun initScrollRanges() {
        scrollAxisRange = i1.g_2(NodeValueProvider(this, 1), NodeValueProvider(this, 2))
        scrollAction = if (scrollEnabled) NodeActionHandler(this, 1) else null
    }

    override fun h0(): Boolean = false

    override fun k0(): Boolean = false
}
