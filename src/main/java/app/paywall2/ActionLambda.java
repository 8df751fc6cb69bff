/*
 * Function2 adapter that draws one of three composables, chosen by kind, passing its stored index,
 * a d_2.X(1) value, its callback and the Composer taken from the first argument. The second
 * argument is ignored, and every path returns Unit.
 */
package app.paywall2;

import C0.o_2;

import app.common.AppUtils;

import app.screens.ComposeScreensKt;

import app.ui2.UiComponents;

import q0.d_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final o_2 callback;
    public final int index;
    public final int kind;

    public ActionLambda(o_2 modifier, int n2, int n3, int n4) {
        this.kind = n4;
        this.callback = modifier;
        this.index = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit;
        switch (this.kind) {
            case 0: {
                UiComponents.LoadingIndicator(this.index, d_2.X(1), this.callback, (Composer)object);
                unit = Unit.a;
                return unit;
            }
            case 1: {
                ComposeScreensKt.restorePurchasesText(this.index, d_2.X(1), this.callback, (Composer)object);
                unit = Unit.a;
                return unit;
            }
        }
        // Any kind other than 0 or 1 ends up here, so kind 2 and any unexpected value both draw
        // ProgressLabel.
        AppUtils.ProgressLabel(this.index, d_2.X(1), this.callback, (Composer)object);
        unit = Unit.a;
        return unit;
    }
}
