/*
 * Draws its drawable cropped to a circle whose diameter is the view's shorter side, followed by
 * the pressed-state overlay. onDraw turns the drawable into a bitmap, taking the second layer of a
 * two-layer TransitionDrawable. drawRoundBitmap then scales the bitmap to a square, masks it with
 * a filled circle and draws it at offsets. It stores those offsets and the diameter in inherited
 * fields that the badged subclass reads.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import net.zalmevex.persistance.imagecache.ImageUtil;

public class RoundedImageView extends SelectableImageView {


	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pressed overlay is an oval whatever the shape attribute says; this runs from the parent
	 * constructor, so it must not depend on this class's instance state.
	 */
	@Override
	protected Shape getStateDrawableShape() {
		return new OvalShape();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null)
			return;

		// With no drawable or a zero size nothing is drawn, not even the overlay; the size check
		// also keeps createScaledBitmap from getting a zero diameter, which it rejects.
		if (getWidth() == 0 || getHeight() == 0)
			return;

		/**
		 * check if it is a transition drawable
		 */
		if (drawable instanceof TransitionDrawable) {
			TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
			// A TransitionDrawable with any other layer count draws nothing; with two, only the
			// second layer is shown, and only when it is a BitmapDrawable.
			if (transitionDrawable.getNumberOfLayers() == 2) {
				Drawable lastLayerDrawable = transitionDrawable.getDrawable(1);

				if (lastLayerDrawable == null)
					return;
				if (!(lastLayerDrawable instanceof BitmapDrawable))
					return;

				Bitmap b = ((BitmapDrawable) lastLayerDrawable).getBitmap();
				drawRoundBitmap(canvas, b);

				drawSelectionOverlay(canvas);
			}
		} else {
			Bitmap b = ImageUtil.drawableToBitmap(drawable);
			drawRoundBitmap(canvas, b);

			drawSelectionOverlay(canvas);
		}
	}

	private void drawRoundBitmap(Canvas canvas, Bitmap b) {

		// Works on a mutable ARGB_8888 copy, leaving the source bitmap unchanged.
		Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);


		/* calculate offset as needed */
		int actualWidth = getWidth();
		int actualHeight = getHeight();


		// The diameter is the shorter side. At 100x60 it is 60 with offsetX 20, centred. At 60x100
		// it is 60 with offsetY 40, aligned to the bottom. The other offset is reset to 0.
		if (actualWidth < actualHeight) {
			diameter = actualWidth;
			offsetX = 0;
			offsetY = actualHeight - actualWidth;
		} else {
			diameter = actualHeight;
			offsetX = (actualWidth - actualHeight) / 2;
			offsetY = 0;
		}

		/**
		 * scale the bitmap to the diameter when needed.
		 */
		if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter) {
			// A non-square source is stretched to diameter by diameter rather than cropped, so its
			// aspect ratio is lost.
			bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);
		}


		Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
			Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(circleBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());


		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// Clears to transparent and paints an opaque disc; SRC_IN then keeps the bitmap only where
		// the disc has alpha, so the disc's colour never shows and the corners stay transparent.
		c.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight()
			/ 2, bitmap.getWidth() / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		c.drawBitmap(bitmap, rect, rect, paint);
		// Offsets place the circle as described above: centred across a wide view, at the bottom
		// of a tall one.
		canvas.drawBitmap(circleBitmap, offsetX, offsetY, null);
	}
}
