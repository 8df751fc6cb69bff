/*
 * Composable body for OtherPlansPaywallScreen whose behaviour is picked by id. An instance with a
 * nonzero id provides ColorSetLocal around a memoized lambda that wraps a fresh id-0 instance on
 * the same screen, so the outer call sets up colors and the inner one draws. The id-0 body
 * collects the view model's state as Compose state, renders it with a callback bound to the view
 * model's setEvent, and launches PaywallEffectLambda for the screen. Both branches return Unit.
 */
package app.onboarding2;

import app.continuation.FunctionInvoker;
import compose.Composer;
import compose.ComposerSlotWriter;
import composables.LambdaMemoizer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import screens.ComposeScreensKt;
import theme.ColorSetLocal;

public final class EnterPhoneEffectLambda implements Function2 {
    public final int id;
    public final OtherPlansPaywallScreen screen;

    public EnterPhoneEffectLambda(OtherPlansPaywallScreen screen, int id) {
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // id 0 renders the paywall content, any other id wraps it in the theme.
        switch (id) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // When the changed flags masked with 0xb equal 2 and the composer allows
                    // skipping, the group is skipped and nothing is re-read or relaunched.
                    if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.isSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        OtherPlansPaywallScreen owner = screen;
                        // getValue reads the state as it is when this body runs; the cast requires
                        // the collected state to hold a PaywallUiState.
                        ComposeScreensKt.render((PaywallUiState) ComposerSlotWriter.collectAsState(owner.getViewModel().state, composer).getValue(),
                                new FunctionInvoker(1, owner.getViewModel(), OtherPlansPaywallViewModel.class, "setEvent",
                                "setEvent(Lnet/zalmevex/android/onboarding/paywall/other/without_links/OtherPlansWithoutLinksPaywallViewModel$Event;)V",
                                0, 18), composer, 8);
                        // The effect is keyed by the constant string "effect" and gets the screen
                        // plus a null second argument.
                        ComposerSlotWriter.launchedEffect("effect", new PaywallEffectLambda(owner, null), composer);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.isSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The wrapped lambda always has id 0, so it takes the first branch and
                        // never nests another wrapper.
                        ColorSetLocal.provide(LambdaMemoizer.composableLambda(619251385, new EnterPhoneEffectLambda(screen, 0), composer), composer, 48);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
