/*
 * Resumption object for PaywallLayoutKt.animateScrollTo, with slots for the result, the scroll
 * state and the spec.
 */
package app.ui.lazy;

import animation.AnimationSpec;

import coroutine.Continuation2;

public final class FlingContinuation extends Continuation2 {

	public FlingContinuation(PaywallLayoutKt layoutState, Continuation2 completion) {
		super(completion);
		this.owner = layoutState;
	}

	public Object result;
	public int flags;
	public PaywallLayoutKt scrollState;
	public AnimationSpec spec;
	public int state;

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		// Sets the top bit of flags while keeping the others, then re-enters animateScrollTo with
		// target 0 and a null spec, passing this object.
		this.flags |= Integer.MIN_VALUE;
		return this.owner.animateScrollTo(0, (AnimationSpec) null, this);
	}

	public final PaywallLayoutKt owner;
}
