/*
 * Draws a received Bitmap into bounds on the shared canvas, clipped to clipPath, then draws a
 * filled circle in color and the icon drawable at the bounds' bottom-right corner.
 */
package app.places;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import callbacks2.ValueConsumer;

public final class MarkerIconTarget implements functions.Consumer {

	public final Canvas canvas;
	public final Path clipPath;
	public final RectF bounds;
	public final Paint paint;
	public final int color;
	public final int borderWidth;
	public final int extraRadius;
	public final Drawable icon;

	public MarkerIconTarget(final Canvas canvas, final Path clipPath, final RectF bounds, final Paint paint, final int color, final int borderWidth, final int extraRadius, final Drawable icon) {
		this.canvas = canvas;
		this.clipPath = clipPath;
		this.bounds = bounds;
		this.paint = paint;
		this.color = color;
		this.borderWidth = borderWidth;
		this.extraRadius = extraRadius;
		this.icon = icon;
	}

	@Override public void accept(final Object value) {
		Bitmap x = (Bitmap)value;

		// save and restore confine the clip to the bitmap, so the corner circle and icon can
		// extend beyond the path.
		canvas.save();
		canvas.clipPath(clipPath);
		canvas.drawBitmap(x, null, bounds, null);
		canvas.restore();

		paint.setColor(color);
		float f3 = bounds.right - (float)borderWidth/2;
		float f11 = bounds.bottom - (float)borderWidth/2;
		// The centre sits borderWidth/2 in from the corner, with radius borderWidth/2 +
		// extraRadius. Corner (100,100), borderWidth 20 and extraRadius 2 give centre (90,90),
		// radius 12 and icon bounds (80,80,100,100).
		canvas.drawCircle(f3, f11, (float)borderWidth/2 + extraRadius, paint);

		int pos_x = (int)bounds.right;
		int pos_y = (int)bounds.bottom;

		icon.setBounds(pos_x-borderWidth, pos_y-borderWidth, pos_x, pos_y);
		icon.draw(canvas);
	}
}
