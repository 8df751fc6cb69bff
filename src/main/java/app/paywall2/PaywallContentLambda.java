/*
 * Two-level composable body for the phone onboarding screen. Kind 0 reads the view model's uiState
 * through d_2.w and passes its value, cast to PhoneEntryState, to Screen, together with a setEvent
 * reference as the event sink. It then hands an InitPaywallJob to d_2.g under the constant key
 * "effect". Any other kind wraps a new kind-0 instance of this class in ColorSetLocal.Theme.
 */
package app.paywall2;

import Lb.u0_2;

import app.theme.ColorSetLocal;

import app.ui2.UiComponents;

import q0.d_2;
import androidx.compose.runtime.Composer;

import y0.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaywallContentLambda implements Function2 {
    public final int kind;
    public final PhoneOnboardingFragment viewModel;

    public PaywallContentLambda(PhoneOnboardingFragment phoneOnboardingFragment, int i2) {
        this.kind = i2;
        this.viewModel = phoneOnboardingFragment;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)object;
                int n2 = ((Number)object2).intValue();
                // Nothing changed and the composer may skip this group.
                if ((n2 & 0xB) == 2 && composer.x()) {
                    composer.L();
                    unit = Unit.a;
                } else {
                    PhoneOnboardingFragment fragment = this.viewModel;
                    // The setEvent reference is bound to the view model fetched now, so events
                    // from Screen go straight to that instance.
                    UiComponents.Screen((PhoneEntryState)d_2.w(fragment.getViewModel().uiState, composer).getValue(), new u0_2(1, fragment.getViewModel(), NonPayersTwoOtherPlansPaywallViewModel.class, "setEvent", "setEvent(Lnet/example/android/onboarding/paywall/nonpayers/NonPayersTwoOtherPlansPaywallViewModel$Event;)V", 0, 16), composer, 8);
                    d_2.g("effect", new InitPaywallJob(fragment, null), composer);
                    unit = Unit.a;
                }
                return unit;
            }
        }
        Composer composer = (Composer)object;
        int n3 = ((Number)object2).intValue();
        // Same skip test as in kind 0.
        if ((n3 & 0xB) == 2 && composer.x()) {
            composer.L();
            unit = Unit.a;
        } else {
            // The theme content is a kind-0 lambda over the same fragment, so the screen is always
            // drawn inside Theme.
            ColorSetLocal.Theme(b_2.c(-1654534646, new PaywallContentLambda(this.viewModel, 0), composer), composer, 48);
            unit = Unit.a;
        }
        return unit;
    }
}
