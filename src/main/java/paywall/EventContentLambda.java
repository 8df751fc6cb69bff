package paywall;

import app.continuation.FunctionInvoker;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AppTheme;

import app.maps.UiHelpers;

public final class EventContentLambda implements Function2 {

    public final int variant;

    public final ContactsFragment fragment;

    public EventContentLambda(ContactsFragment contactsFragment, int variant) {
        this.variant = variant;
        this.fragment = contactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q0.n_2 composer = (q0.n_2) obj;
        // Variant 0 draws the other-plans screen. Any other variant wraps a new variant-0 instance
        // in the app theme.
        switch (this.variant) {
            case 0:
                // When the flags masked with 11 equal 2 and composer.x() is true, composer.L() is
                // called and nothing is drawn.
                if ((((Number) obj2).intValue() & 11) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // Screen events are forwarded to setEvent on the fragment's view model.
                    UiHelpers.OtherPlansScreen((UiState) UiHelpers.collectAsStateWithLifecycle(this.fragment.getViewModel().uiState, composer).getValue(), new FunctionInvoker(1, this.fragment.getViewModel(), OtherPlansViewModel.class, "setEvent", "setEvent(Lnet/zalmevex/android/onboarding/paywall/other/OtherRealMapPaywallViewModel$Event;)V", 0, 17), composer, 8);
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 11) == 2 && composer.x()) {
                    composer.L();
                } else {
                    AppTheme.wrap(y0.b_2.c(-593225723, new EventContentLambda(this.fragment, 0), composer), composer, 48);
                }
                return Unit.INSTANCE;
        }
    }
}
