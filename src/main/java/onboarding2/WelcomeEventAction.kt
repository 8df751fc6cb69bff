package onboarding2

import app.continuation.FunctionInvoker

class WelcomeEventAction(
    val onEvent: FunctionInvoker,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Kind picks the event. Any value other than 0 to 3 sends JoinCircle.
        when (kind) {
            0 -> onEvent.invoke(Skip)
            1 -> onEvent.invoke(Continue)
            2 -> onEvent.invoke(Start)
            3 -> onEvent.invoke(Login)
            else -> onEvent.invoke(JoinCircle)
        }
    }
}
