/*
 * invokeSuspend stores the resumed value in result, sets the top bit of label while leaving its
 * lower bits as they were, and re-enters outer.animate with this same object.
 */
package app.ui.ripple;

/**
 * Continuation of the suspending {@link RippleAnimation#animate} call.
 */
public final class RippleSuspendState extends vb.c_2 {

    public RippleAnimation savedAnimation;

    public Object result;

    public int label;

    public final RippleAnimation outer;

    public RippleSuspendState(RippleAnimation outer, vb.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.animate(this);
    }
}
