/*
 * Composable content for the paywall screen of a ContactsFragment, chosen by variant. Variant 0
 * collects the view model's UI state flow with lifecycle awareness and draws the paywall screen,
 * sending its events to the view model's onEvent. Any other variant wraps a variant-0 lambda in
 * the app theme.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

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
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                // When the flags masked with 11 equal 2 and the composer is skipping, the group is skipped
                // and nothing is drawn.
                if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Each composition passes the latest collected state, and the event callback
                    // calls getViewModel anew each time an event arrives.
                    UiHelpers.PaywallScreen((UiState) UiHelpers.collectStateWithLifecycle(this.fragment.getViewModel().getUiStateFlow(), composer, 0).getValue(), event -> { this.fragment.getViewModel().onEvent(event); return Unit.INSTANCE; }, composer, 8);
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The inner variant-0 lambda is remembered under a fixed key, so theme
                    // recompositions reuse it rather than building a new one.
                    AppTheme.INSTANCE.invoke((Function2) ComposableLambdaKt.rememberComposableLambda(-593225723, true, new EventContentLambda(this.fragment, 0), composer, 54), composer, 54);
                }
                return Unit.INSTANCE;
        }
    }
}
