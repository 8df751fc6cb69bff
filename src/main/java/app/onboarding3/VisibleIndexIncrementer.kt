/*
 * Each invocation passes the state's g() plus one to its h; both kind branches do the same.
 */
package app.onboarding3

import q0.Y_2

class VisibleIndexIncrementer(
    val visibleIndexState: Y_2,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                visibleIndexState.h(visibleIndexState.g() + 1)
            }

            else -> {
                visibleIndexState.h(visibleIndexState.g() + 1)
            }
        }
    }
}
