/*
 * Reports, after every layout pass, how much of the root view's height falls outside the window's
 * visible display frame. It subtracts DisplayUtil.navigationBarSize, and
 * DisplayUtil.extraInsetHeight when hasExtraInset() is true, so those areas don't count. The
 * result goes to the public listener field and is sent only while that field is non-null.
 */
package net.zalmevex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.zalmevex.util.display.DisplayUtil;

@Deprecated
public class ObservableLayout extends RelativeLayout {

    private final Rect displayFrame = new Rect();

    public interface HeightChangeListener {

        public void onHeightChanged(int heightDifference);
    }

    public HeightChangeListener listener;

    public ObservableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            // Example: root height 1920, navigationBarSize 96, no extra inset, visible frame 1824
            // tall gives 1920 - 96 - 1824 = 0. If the frame shrinks to 1024, the result is 800.
            // The callback can repeat the same value on consecutive layouts.
            int heightDifference = getRootView().getHeight() - DisplayUtil.navigationBarSize;
            if (DisplayUtil.hasExtraInset()) {
                heightDifference -= DisplayUtil.extraInsetHeight;
            }
            getWindowVisibleDisplayFrame(displayFrame);
            heightDifference -= (displayFrame.bottom - displayFrame.top);
            listener.onHeightChanged(heightDifference);
        }
    }

}
