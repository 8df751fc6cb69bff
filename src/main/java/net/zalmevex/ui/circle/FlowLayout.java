/*
 * Lays out children left to right and wraps them onto new rows when the next child would pass the
 * available width. onMeasure measures every visible child and stores the tallest child height plus
 * vertical margin in the rowHeight field. onLayout then advances each row by that value, so it
 * depends on a prior measure pass. Every row gets the same height. Each child's spacing comes from
 * FlowLayoutParams, and any layout params a child supplies are replaced by the default spacing.
 */
package net.zalmevex.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.zalmevex.android.R;

public class FlowLayout extends ViewGroup {

    private int rowHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Content width and height with padding removed. Children are measured against this width.
        int width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        int height = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom;

        int childCount = getChildCount();

        int rowHeight = 0;
        int posX = getPaddingLeft();
        int posY = getPaddingTop();

        // When the height mode is AT_MOST, children get the available height as their limit. Under
        // EXACTLY or UNSPECIFIED they are measured with no height limit.
        int hSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                FlowLayoutParams lp = (FlowLayoutParams) childView.getLayoutParams();
                childView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), hSpec);
                int childWidth = childView.getMeasuredWidth();
                // Keeps the maximum over all children so far, not per row, which is why one
                // rowHeight serves every row.
                rowHeight = Math.max(rowHeight, childView.getMeasuredHeight() + lp.verticalMargin);
                // Example with no padding, width 300, children 120 wide and margin 8: the first
                // child leaves posX at 128 and the second at 256. The third gives 256 + 120 > 300,
                // so it wraps to a new row.
                if (posX + childWidth > width) {
                    posX = getPaddingLeft();
                    posY += rowHeight;
                    // Start a new row.
                }
                // The horizontal margin is added after each child, spacing it from the next one on
                // the row.
                posX += childWidth + lp.horizontalMargin;
            }
        }
        this.rowHeight = rowHeight;
        int desiredWidth = width + paddingLeft + paddingRight; // always snap to maximum width
        // The top of the last row plus one row height plus bottom padding. With no visible
        // children, rowHeight is 0 and this is just the vertical padding.
        int desiredHeight = posY + rowHeight + paddingBottom;
        int widthSize = width + paddingLeft + paddingRight;
        int heightSize = height + paddingTop + paddingBottom;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthFinal, heightFinal;
        if (widthMode == MeasureSpec.EXACTLY) {
            widthFinal = MeasureSpec.getSize(widthMeasureSpec);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthFinal = desiredWidth;
        } else {
            widthFinal = desiredWidth;
        }

        // EXACTLY uses the given size, AT_MOST takes the smaller of the desired and available
        // heights, and UNSPECIFIED uses the desired height.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightFinal = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (desiredHeight < heightSize) {
                heightFinal = desiredHeight;
            } else {
                heightFinal = heightSize;
            }
        } else {
            heightFinal = desiredHeight;
        }
        setMeasuredDimension(widthFinal, heightFinal);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The same small spacing serves as both horizontal and vertical margin.
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_small);
        return new FlowLayoutParams(spacing, spacing);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The supplied params are ignored entirely, so any width, height or margin they carry is
        // lost.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int i, int j, int k, int l) {
        int childCount = getChildCount();
        // Rows must break at the same children as in onMeasure, or the laid-out rows will not
        // match the measured height.
        int width = k - i;
        int posX = getPaddingLeft();
        int posY = getPaddingTop();
        for (int idx = 0; idx < childCount; idx++) {
            View childView = getChildAt(idx);
            if (childView.getVisibility() != GONE) {
                int childCountWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                FlowLayoutParams lp = (FlowLayoutParams) childView.getLayoutParams();
                if (posX + childCountWidth > width) {
                    posX = getPaddingLeft();
                    posY += rowHeight;
                    // Start a new row.
                }
                // Each child sits at the top of its row. The vertical margin only affects spacing
                // through rowHeight.
                childView.layout(posX, posY, posX + childCountWidth, posY + childHeight);
                posX += childCountWidth + lp.horizontalMargin;
            }
        }
    }

    public static final class FlowLayoutParams extends ViewGroup.LayoutParams {

        public final int horizontalMargin;
        public final int verticalMargin;

        public FlowLayoutParams(int hMargin, int vMargin) {
            super(0, 0);
            horizontalMargin = hMargin;
            verticalMargin = vMargin;
        }
    }

}
