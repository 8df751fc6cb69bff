/*
 * Snapshot of one lazy-list measure pass: the visible index range, viewport size, content padding,
 * spacing, scroll state, and visible and hidden item lists. It wraps a LayoutResult, and every
 * LayoutResult method delegates to it. The orientation is always Horizontal, and scrollOffset,
 * firstItemOffset and canScrollForward stay writable after construction.
 */
package app.ui.lazy;

import gestures.Orientation;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import layout.LayoutResult;

import sizes.IntSizes;

import spacing.DefaultSpacing;

public final class LazyListMeasureResult implements LayoutResult {

    public final List visibleItems;
    public final List hiddenItems;
    public final int firstVisibleIndex;
    public final int lastVisibleIndex;
    public final int viewportSize;
    public final Orientation orientation;
    public final int beforeContentPadding;
    public final int afterContentPadding;
    public final SearchState headerSpacing;
    public final SearchState footerSpacing;
    public final DefaultSpacing arrangement;
    public final LayoutResult measureResult;
    /**
     * Stored untyped as Object, whichever constructor supplied it.
     */
    public final Object items;

    public float scrollOffset;
    public int firstItemOffset;
    public boolean canScrollForward;
    public final boolean reverseLayout;

    public LazyListMeasureResult(kotlin.collections.J_2 items, int firstVisibleIndex, int lastVisibleIndex, int viewportSize, int beforeContentPadding, int afterContentPadding, DefaultSpacing arrangement, LayoutResult measureResult) {
        // Short form with no header or footer spacing, a scroll offset and first item offset of 0,
        // neither scrolling forward nor reversed, and J_2.a as both the visible and hidden items.
        this(items, firstVisibleIndex, lastVisibleIndex, viewportSize, beforeContentPadding, afterContentPadding, null, null, 0.0F, 0, false, arrangement, measureResult, false, kotlin.collections.J_2.a, kotlin.collections.J_2.a);
    }

    public LazyListMeasureResult(List items, int firstVisibleIndex, int lastVisibleIndex, int viewportSize, int beforeContentPadding, int afterContentPadding, SearchState headerSpacing, SearchState footerSpacing, float scrollOffset, int firstItemOffset, boolean canScrollForward, DefaultSpacing arrangement, LayoutResult measureResult,
                                boolean reverseLayout, List visibleItems, List hiddenItems) {
        // Every instance gets Horizontal, since no parameter sets the orientation.
        var orientation = Orientation.Horizontal;

        this.items = items;
        this.firstVisibleIndex = firstVisibleIndex;
        this.lastVisibleIndex = lastVisibleIndex;
        this.viewportSize = viewportSize;
        this.orientation = orientation;
        this.beforeContentPadding = beforeContentPadding;
        this.afterContentPadding = afterContentPadding;
        this.headerSpacing = headerSpacing;
        this.footerSpacing = footerSpacing;
        this.scrollOffset = scrollOffset;
        this.firstItemOffset = firstItemOffset;
        this.canScrollForward = canScrollForward;
        this.arrangement = arrangement;
        this.reverseLayout = reverseLayout;
        this.visibleItems = visibleItems;
        this.hiddenItems = hiddenItems;
        this.measureResult = measureResult;
    }

    public long getPackedSize() {
        // Width and height are read from measureResult on each call, so the packed pair tracks it
        // rather than a value cached here.
        long packedSize = IntSizes.pack(measureResult.getWidth(), measureResult.getHeight());
        return packedSize;
    }

    @Override
    public Map getAlignmentLines() {
        return measureResult.getAlignmentLines();
    }

    @Override
    public int getWidth() {
        return measureResult.getWidth();
    }

    @Override
    public int getHeight() {
        return measureResult.getHeight();
    }

    @Override
    public Function1 getRulers() {
        return measureResult.getRulers();
    }

    @Override
    public void placeChildren() {
        measureResult.placeChildren();
    }
}
