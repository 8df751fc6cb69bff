/*
 * Passes the scroll amount, wrapped in e0.E_2 with the scroll state, to that state's e at Default.
 */
package ui.semantics

import X.i0_2

suspend fun launchOnDispatcher(owner: ScrollableSemantics, amount: Int) {
    owner.state.let { config ->
        val scrollState = config.a
        scrollState.e(i0_2.Default, e0.E_2(scrollState, amount, null))
    }
}
