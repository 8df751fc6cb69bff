/*
 * Image view whose height is always set equal to its measured width.
 */
package net.zalmevex.android.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The measured height is discarded: a 300 by 180 measurement becomes 300 by 300, even if
        // the height spec was exact.
        setMeasuredDimension(width, width);
    }
}
