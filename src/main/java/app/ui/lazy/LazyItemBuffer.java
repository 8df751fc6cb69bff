/*
 * Builds an item buffer from a source and an item factory. For a positive count, it appends one
 * interval of that many items, backed by a ContentFactory.
 */
package app.ui.lazy;

import app.core.ValueHolder;

import content.AnimatedContentLambda;

import factories.ContentFactory;

import hashing.HashUtils;

import intervals.Interval;

import kotlin.jvm.functions.Function1;

import vectors.MutableVector;

public final class LazyItemBuffer {

    public final AnimatedContentLambda source;
    public final Function1 itemFactory;
    public final ValueHolder buffer;

    public LazyItemBuffer(AnimatedContentLambda source, Function1 itemFactory, int amountItems) {
        this.source = source;
        this.itemFactory = itemFactory;
        this.buffer = new ValueHolder(9, (byte) 0);

        var content = new ContentFactory(27, itemFactory, source);

        // The factory is built before this check, but a negative count throws
        // IllegalArgumentException before anything is added. A count of zero leaves the buffer
        // without intervals.
        if (amountItems < 0) {
            String message = HashUtils.appendValue(amountItems, "size should be >=0, but was ");
            throw new IllegalArgumentException(message.toString());
        }
        if (amountItems != 0) {
            // the new interval starts where the buffer currently ends
            Interval interval = new Interval(buffer.size, amountItems, content);
            buffer.size += amountItems;
            ((MutableVector) buffer.intervals).add(interval);
        }
    }
}
