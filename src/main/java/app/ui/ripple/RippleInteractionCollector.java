/*
 * Coroutine body for one RippleAnimation. create builds a fresh instance for each completion and
 * stores the incoming scope on it. invoke chains create with invokeSuspend, passing Unit.
 * invokeSuspend hands RippleAlphaAnimator, SearchState and RippleRadiusAnimator, all bound to the
 * same animation, to L_2.z in that order.
 */
package app.ui.ripple;

import kotlinx.coroutines.CoroutineScope;
import Lb.L_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launches three coroutines for a {@link RippleAnimation} in the given scope.
 */
public final class RippleInteractionCollector extends vb.i_2 implements Function2 {

    public Object scope;

    public final RippleAnimation animation;

    public RippleInteractionCollector(RippleAnimation animation, tb.c_2 completion) {
        super(2, completion);
        this.animation = animation;
    }

    @Override
    public final tb.c_2 create(Object value, tb.c_2 completion) {
        RippleInteractionCollector rippleInteractionCollector = new RippleInteractionCollector(this.animation, completion);
        // The scope arrives as the first argument of create and is read back in invokeSuspend.
        rippleInteractionCollector.scope = value;
        return rippleInteractionCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RippleInteractionCollector) create((CoroutineScope) obj, (tb.c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ub.a_2 suspended = ub.a_2.COROUTINE_SUSPENDED;
        a5.m.x(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        RippleAnimation rippleAnimation = this.animation;
        L_2.z(coroutineScope, null, new RippleAlphaAnimator(rippleAnimation, null), 3);
        L_2.z(coroutineScope, null, new SearchState(rippleAnimation, null), 3);
        // Only the result of the last L_2.z call is returned; the results of the first two are not
        // kept.
        return L_2.z(coroutineScope, null, new RippleRadiusAnimator(rippleAnimation, null), 3);
    }
}
