/*
 * Resumption object for the static PaywallLayoutKt.scroll, with slots for the result, block, state
 * and animator.
 */
package app.ui.lazy;

import coroutine.Continuation2;

import kotlin.jvm.functions.Function2;

import runtime.Animator;

public final class ScrollToContinuation extends Continuation2 {

	public ScrollToContinuation(PaywallLayoutKt listState, Continuation2 continuation) {
		super(continuation);
		this.owner = listState;
	}

	public Object result;
	public int flags;
	public Function2 block;
	public PaywallLayoutKt state;
	public Animator animator;

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets the top bit of flags while keeping the others, then calls scroll again for owner
		// with two null arguments and this object.
		this.flags |= Integer.MIN_VALUE;
		return PaywallLayoutKt.scroll(owner, null, null, this);
	}

	public final PaywallLayoutKt owner;
}
