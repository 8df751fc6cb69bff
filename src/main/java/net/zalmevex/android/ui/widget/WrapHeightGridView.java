package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid view that takes the full height of its content when its layout height is wrap_content.
 */
public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content (-2) the height is measured AT_MOST a very large size, so every row
        // gets laid out. MAX_VALUE >> 2 fits within the size bits of a measure spec.
        int expandSpec = getLayoutParams().height == -2 ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
