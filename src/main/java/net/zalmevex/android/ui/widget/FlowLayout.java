/*
 * Places children left to right and wraps them onto a new row when the next child would pass the
 * width. onMeasure measures each visible child, works out the height and stores the tallest child
 * plus vertical spacing in rowHeight. onLayout repeats the wrapping and steps each row down by
 * that stored value, so it depends on onMeasure having run first. Spacing comes from this class's
 * own LayoutParams.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.zalmevex.android.R;

public class FlowLayout extends ViewGroup {
    /**
     * Shared by every row, so a short row takes as much height as the tallest one.
     */
    private int rowHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        sizeWidth -= getPaddingLeft() + getPaddingRight();
        sizeHeight -= getPaddingTop() + getPaddingBottom();

        int maxRowHeight = 0;

        int currentWidthUsed = getPaddingLeft();
        int currentHeightUsed = getPaddingTop();
        // Under an AT_MOST height, children may grow up to the space left after padding; for
        // EXACTLY or UNSPECIFIED heights they are measured with no height limit.
        int childHeightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec
                .AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();

                // The child's own LayoutParams size, zero from the constructor below, is not used;
                // each child gets at most the inner width.
                child.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST), childHeightMeasureSpec);

                int childWidth = child.getMeasuredWidth();

                maxRowHeight = Math.max(maxRowHeight, child.getMeasuredHeight() + params.verticalSpacing);

                // Example with no padding, width 300, children 100 wide and spacing 8: used goes
                // to 108, then 216. Then 216 + 100 > 300 wraps the third child, so the height
                // grows by the row height and used restarts at 108.
                if (currentWidthUsed + childWidth > sizeWidth) {
                    currentWidthUsed = getPaddingLeft();
                    currentHeightUsed += maxRowHeight;
                }

                currentWidthUsed += childWidth + params.horizontalSpacing;
            }
        }

        rowHeight = maxRowHeight;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int heightSizeWithPadding;
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSizeWithPadding = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Height is the wrapped rows plus the last row and the bottom padding, e.g. two wraps
            // at 40 give 80 + 40 = 120, capped at the given height.
            int estimatedHeightSize = currentHeightUsed + maxRowHeight + getPaddingBottom();
            if (estimatedHeightSize < MeasureSpec.getSize(heightMeasureSpec)) {
                heightSizeWithPadding = estimatedHeightSize;
            } else {
                heightSizeWithPadding = MeasureSpec.getSize(heightMeasureSpec);
            }
        } else {
            heightSizeWithPadding = currentHeightUsed + maxRowHeight + getPaddingBottom();
        }

        // The width always takes the full size from the spec, whatever the children use.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSizeWithPadding);
    }

    public static final class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        /**
         * Horizontal spacing follows each child on its right, and vertical spacing sits below each
         * row. No spacing comes before the first child or above the first row.
         */
        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);

            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        Resources resources = getContext().getResources();
        int spacingSmall = resources.getDimensionPixelSize(R.dimen.spacing_small);
        return new LayoutParams(spacingSmall, spacingSmall);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final LayoutParams params = (LayoutParams) child.getLayoutParams();

                // Wraps when the child would pass r - l; each child sits at the top of its row.
                if (xpos + childWidth > width) {
                    xpos = getPaddingLeft();
                    ypos += rowHeight;
                }

                child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);

                xpos += childWidth + params.horizontalSpacing;
            }
        }
    }
}
