/*
 * An ImageView that is always as tall as it is wide, whatever height its layout requests.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Reuses the width measured by ImageView as the height, e.g. 120 wide gives 120x120, even
		// beyond an exact or at-most height limit.
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
}
