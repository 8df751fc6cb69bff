/*
 * Composable content lambda that draws a label through UiHelpers.LabelText with a stored modifier,
 * label id and label argument.
 */
package paywall;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.maps.UiHelpers;

public final class ScreenContentLambda implements Function2 {

    public final C0.o_2 modifier;

    public final int labelId;

    public final int labelArgument;

    public ScreenContentLambda(C0.o_2 modifier, int labelId, int labelArgument, int defaults) {
        this.modifier = modifier;
        this.labelId = labelId;
        this.labelArgument = labelArgument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only checked for null; the changed value passed to LabelText
        // comes from q0.d_2.X(1) instead.
        int changed = q0.d_2.X(1);
        int labelArgument = this.labelArgument;
        UiHelpers.LabelText(this.modifier, this.labelId, labelArgument, composer, changed);
        return Unit.INSTANCE;
    }
}
