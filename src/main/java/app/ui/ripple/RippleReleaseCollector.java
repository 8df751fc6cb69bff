/*
 * Coroutine body with the same create and invoke chain as RippleInteractionCollector. The
 * difference is that invokeSuspend passes a single RippleFadeOutAnimator for the stored animation
 * to L_2.z and returns that call's result.
 */
package app.ui.ripple;

import kotlinx.coroutines.CoroutineScope;
import Lb.L_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launches a {@link RippleFadeOutAnimator} for a {@link RippleAnimation} in the given scope.
 */
public final class RippleReleaseCollector extends vb.i_2 implements Function2 {

    public Object scope;

    public final RippleAnimation animation;

    public RippleReleaseCollector(RippleAnimation animation, tb.c_2 completion) {
        super(2, completion);
        this.animation = animation;
    }

    @Override
    public final tb.c_2 create(Object value, tb.c_2 completion) {
        RippleReleaseCollector rippleReleaseCollector = new RippleReleaseCollector(this.animation, completion);
        // Each run gets its own instance, so the animation is the only state shared between runs.
        rippleReleaseCollector.scope = value;
        return rippleReleaseCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RippleReleaseCollector) create((CoroutineScope) obj, (tb.c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ub.a_2 suspended = ub.a_2.COROUTINE_SUSPENDED;
        a5.m.x(obj);
        return L_2.z((CoroutineScope) this.scope, null, new RippleFadeOutAnimator(this.animation, null), 3);
    }
}
