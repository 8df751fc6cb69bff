/*
 * Shared lazy-list constants, including an all-zero measure result built over an
 * EmptyMeasureResult, plus a helper that computes one item's offset.
 */
package app.ui.lazy;

import gestures.Orientation;

import app.continuation.CoroutineBuilder;

import mathutil.LongMath;

import spacing.DefaultSpacing;

public abstract class LazyMeasureUtils {

	public static final LazyListMeasureResult EmptyMeasuredResult;
	static {
		var emptyList = kotlin.collections.J_2.a;
		var arrangement = DefaultSpacing.INSTANCE;
		var result = new EmptyMeasureResult();
		CoroutineBuilder.createScope(kotlin.coroutines.g_2.a);
		EmptyMeasuredResult = new LazyListMeasureResult(emptyList, 0, 0, 0, 0, 0, arrangement, result);
	}

	public static final float DefaultSizeDp = 56;
	public final static IdentityDensity IdentityDensity = new IdentityDensity();

	/**
	 * Starts from index times the visible-index sum, minus the leading padding, plus the viewport.
	 * For example, index 2, indices 3 and 5, padding 10 and viewport 400 give 406. The main-axis
	 * size less LongMath.bound(0, 0, size) is then subtracted, and a negative result becomes 0.
	 */
	public static long calculateItemOffset(LazyListMeasureResult state, int index) {
		// Casting index to long keeps the product from overflowing int.
		long itemOffset = ((long) index * (state.lastVisibleIndex + state.firstVisibleIndex) +
				-state.beforeContentPadding + state.viewportSize);
		Orientation horizontal = Orientation.Horizontal;
		Orientation orientation = state.orientation;
		long packedSize = state.getPackedSize();
		// main-axis size: width in the high 32 bits, height in the low 32 bits
		int size = (int) (orientation == horizontal ? packedSize >> 32 : packedSize & 0xffffffffL);
		long offset = itemOffset - (size - LongMath.bound(0, 0, size));
		return offset >= 0 ? offset : 0L;
	}
}
