/*
 * Resumption object for PaywallConfig.performFling. Each resume stores the value, sets the top bit
 * of flags, and re-enters performFling with null, 0 and this object.
 */
package app.ui.lazy;

import coroutine.Continuation2;

public final class MeasureContinuation extends Continuation2 {

	public MeasureContinuation(PaywallConfig state, Continuation2 completion) {
		super(completion);
		this.owner = state;
	}

	public Object value;
	public int flags;

	@Override
	public final Object invokeSuspend(Object value) {
		this.value = value;
		this.flags |= Integer.MIN_VALUE;
		return this.owner.performFling(null, 0.0f, this);
	}

	public final PaywallConfig owner;
}
