/*
 * Compose content lambda with two variants over one FindMeFragment. Variant 1 (any value but 0)
 * wraps a variant-0 instance in ColorSetLocal.provide. Variant 0 reads the view model's uiState
 * and passes showAllowLocationScreen to a5.m.b under the label "screen_transition", with
 * ScreenContent as the body. It then passes a NavigationEffect to q0.d_2.g under the key
 * "navigation".
 */
package app.feature2;

import app.zalmevex.dispatch.MultiFunction1;
import app.theme.ColorSetLocal;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenTransitionContent implements Function2 {
    public final int variant;
    public final FindMeFragment fragment;

    public ScreenTransitionContent(FindMeFragment findMeFragment, int i) {
        this.variant = i;
        this.fragment = findMeFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // When obj2 & 0xb equals 2 (true for 2 but not for 3) and composer.x() is true,
                // only composer.L() runs and no content is built.
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer.x()) {
                    composer.L();
                } else {
                    FindMeFragment findMeFragment = this.fragment;
                    a5.m.b(((UiState) q0.d_2.w(findMeFragment.getViewModel().uiState, composer).getValue()).showAllowLocationScreen,
                            null, new MultiFunction1(10), null, "screen_transition", null,
                            y0.b_2.c(-281091708, new ScreenContent(findMeFragment), composer), composer, 1597824, 42);
                    q0.d_2.g("navigation", new NavigationEffect(findMeFragment, null), composer);
                }
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                if ((((Number) obj2).intValue() & 0xb) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // Builds variant 0 over the same fragment, so this variant adds only the
                    // ColorSetLocal wrapper.
                    ColorSetLocal.provide(y0.b_2.c(-317071487, new ScreenTransitionContent(this.fragment, 0), composer), composer, 48);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
