package onboarding2

import app.continuation.FunctionInvoker

class ScreenEventAction(
    val onEvent: FunctionInvoker,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        // The mapping differs from WelcomeEventAction, so kind values cannot be swapped between
        // them.
        when (kind) {
            0 -> onEvent.invoke(PrivacyEvent.a)
            1 -> onEvent.invoke(TermsEvent.a)
            2 -> onEvent.invoke(LoginEvent.a)
            3 -> onEvent.invoke(ImageState.a)
            else -> onEvent.invoke(PlacePresenter.a)
        }
    }
}
