/*
 * ScrollView that replaces the parent's height constraint with AT_MOST 300 before measuring.
 */
package net.zalmevex.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWithMaxHeight extends ScrollView {

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 300 is raw pixels, not dp, so the on-screen cap varies with screen density. The parent's
        // own height limit and mode are discarded.
        int max_height = 300;
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(max_height, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
