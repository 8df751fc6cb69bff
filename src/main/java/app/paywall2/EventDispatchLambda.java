/*
 * Zero-argument callback that sends one fixed click event singleton to the stored handler, chosen
 * by kind, and returns Unit. Kinds come in groups of three (primary, secondary, dismiss) for four
 * event families: 0-2 this package, 3-5 app.paywall3, 6-8 app.onboarding2 and 9-11 app.plans.
 */
package app.paywall2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EventDispatchLambda implements Function0 {
    public final Function1 handler;
    public final int kind;

    public EventDispatchLambda(int n2, Function1 function1) {
        this.kind = n2;
        this.handler = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.handler.invoke(PrimaryClicked.INSTANCE);
                return Unit.a;
            }
            case 1: {
                this.handler.invoke(SecondaryClicked.INSTANCE);
                return Unit.a;
            }
            case 2: {
                this.handler.invoke(DismissClicked.INSTANCE);
                return Unit.a;
            }
            case 3: {
                // Cases 3-5 use same-named event classes from app.paywall3, so only the package
                // tells them apart from cases 0-2.
                this.handler.invoke(app.paywall3.PrimaryClicked.INSTANCE);
                return Unit.a;
            }
            case 4: {
                this.handler.invoke(app.paywall3.SecondaryClicked.INSTANCE);
                return Unit.a;
            }
            case 5: {
                this.handler.invoke(app.paywall3.DismissClicked.INSTANCE);
                return Unit.a;
            }
            case 6: {
                this.handler.invoke(app.onboarding2.PrimaryClicked.INSTANCE);
                return Unit.a;
            }
            case 7: {
                this.handler.invoke(app.onboarding2.SecondaryClicked.INSTANCE);
                return Unit.a;
            }
            case 8: {
                this.handler.invoke(app.onboarding2.DismissClicked.INSTANCE);
                return Unit.a;
            }
            case 9: {
                this.handler.invoke(app.plans.PrimaryClicked.INSTANCE);
                return Unit.a;
            }
            case 10: {
                this.handler.invoke(app.plans.SecondaryClicked.INSTANCE);
                return Unit.a;
            }
        }
        // Kind 11 and any value outside 0-10 send the plans dismiss event, so an out-of-range kind
        // still dispatches something rather than failing.
        this.handler.invoke(app.plans.DismissClicked.INSTANCE);
        return Unit.a;
    }
}
