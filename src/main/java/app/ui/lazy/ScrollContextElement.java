/*
 * Single-element modifier carrying a PaywallLayoutKt. Folding applies the operation once to the
 * initial value and this, all tests the predicate on this alone, and then links this before other
 * through util.StringUtils.chain.
 */
package app.ui.lazy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modifier.UiModifier;
import modifier.UiModifierElement;

import util.StringUtils;

public final class ScrollContextElement implements UiModifierElement {

    public final PaywallLayoutKt state;

    public ScrollContextElement(PaywallLayoutKt state) {
        this.state = state;
    }

    @Override
    public Object foldIn(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public boolean all(Function1 predicate) {
        return (Boolean)predicate.invoke(this);
    }

    @Override
    public UiModifier then(UiModifier other) {
        return StringUtils.chain(this, other);
    }
}
