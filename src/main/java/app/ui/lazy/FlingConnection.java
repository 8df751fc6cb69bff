/*
 * Nested-scroll connection that, while the paywall's animated offset is away from rest, lets
 * pre-scroll deltas from source 1 drive the scrollable state within a computed range. Flings
 * consume nothing before they run and report the consumed x afterwards. A non-zero x consumed
 * after a source-2 scroll ends it with CancellationException.
 */
package app.ui.lazy;

import coroutines3.ResumableContinuation;

import geometry.OffsetConvert;

import java.util.concurrent.CancellationException;

import mathutil.LongMath;

import nestedscroll.ScrollConnection;

import observable.FloatState;

import units.Velocity;

public final class FlingConnection implements ScrollConnection {

	public final PaywallLayoutState state;

	public FlingConnection(PaywallLayoutState state) {
		this.state = state;
	}

	@Override
	public long onPreScroll(int consumedByPreScroll, long available) {
		if (consumedByPreScroll == 1) {
			PaywallLayoutKt scrollState = state;
			var animation = scrollState.scrollPosition;
			// An offset within 1e-6 of zero counts as at rest, and the method then consumes
			// nothing.
			if (Math.abs(((FloatState) animation.currentOffset).getFloatValue()) > 1e-6) {
				float animOffset = ((FloatState) animation.currentOffset).getFloatValue() * scrollState.offsetScale();
				float maxValue = (scrollState.layoutInfo().firstVisibleIndex + scrollState.layoutInfo().lastVisibleIndex)
						* -Math.signum(((FloatState) animation.currentOffset).getFloatValue()) + animOffset;
				// The swap puts the bounds in order. With an offset of 0.5, an offsetScale of 100
				// and a visible-index sum of 30, the bounds are 50 and 20, swapped to the range 20
				// to 50, so an x of 70 clamps to 50.
				if (((FloatState) animation.currentOffset).getFloatValue() > 0) {
					var tmp = animOffset;
					animOffset = maxValue;
					maxValue = tmp;
				}
				float delta = LongMath.clamp(OffsetConvert.getX(available), animOffset, maxValue);
				// The consumed x goes in the high 32 bits and the available y in the low 32 bits.
				// The mask stops the sign extension of a negative y from overwriting the x bits.
				return (long) Float.floatToRawIntBits(-scrollState.scrollableState.dispatchDelta(-delta)) << 32
						| (long) Float.floatToRawIntBits(OffsetConvert.getY(available)) & 0xFFFFFFFFL;
			}
		}
		return 0L;
	}

	@Override
	public Object onPreFling(long y, ResumableContinuation action) {
		return new Velocity(0L);
	}

	@Override
	public long onPostScroll(int source, long available, long consumed) {
		if (source == 2) {
			if (OffsetConvert.getX(consumed) != 0.0f) {
				throw new CancellationException("Scroll cancelled");
			}
		}
		return 0L;
	}

	@Override
	public Object onPostFling(long velocity, long consumed, ResumableContinuation action) {
		return new Velocity(Velocity.copy(consumed, 0.0f, 0.0f, 1));
	}
}
