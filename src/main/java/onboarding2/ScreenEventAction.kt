/*
 * An action with no arguments that sends one onboarding event, chosen by kind, to onEvent.
 */
package onboarding2

class ScreenEventAction(
    val onEvent: (Any?) -> Any?,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // 0 sends Start, 1 Login, 2 JoinCircle and 3 Skip. Any other value, such as 7, sends
        // Continue.
        when (kind) {
            0 -> onEvent.invoke(Start)
            1 -> onEvent.invoke(Login)
            2 -> onEvent.invoke(JoinCircle)
            3 -> onEvent.invoke(Skip)
            else -> onEvent.invoke(Continue)
        }
    }
}
