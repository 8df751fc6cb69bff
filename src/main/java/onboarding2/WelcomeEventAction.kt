package onboarding2

import app.continuation.FunctionInvoker

class WelcomeEventAction(
    val onEvent: FunctionInvoker,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Kind picks the event. Any value other than 0 to 3 sends LoginEvent.
        when (kind) {
            0 -> onEvent.invoke(ImageState.a)
            1 -> onEvent.invoke(PlacePresenter.a)
            2 -> onEvent.invoke(PrivacyEvent.a)
            3 -> onEvent.invoke(TermsEvent.a)
            else -> onEvent.invoke(LoginEvent.a)
        }
    }
}
