package net.zalmevex.android.ui.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import util.DurationFactory;

public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onDraw is custom, so a state change forces a redraw to keep the picture current.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * super.onDraw is never called, so the drawable is painted only through drawSquareBitmap.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        // if there is no drawable set, we dont need to draw anything
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // if this view has no bounds set, we cant draw anything
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // check if this is a transition drawable.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;

            // if this transition is doing a normal crossfade, draw the second part of the transition
            if (transition.getNumberOfLayers() == 2) {
                Drawable childDrawable = transition.getDrawable(1);
                if (childDrawable instanceof BitmapDrawable) {
                    drawSquareBitmap(canvas, ((BitmapDrawable) childDrawable).getBitmap());
                }
            }

        } else {

            // draw the square bitmap of this drawable
            Bitmap bitmap = DurationFactory.toBitmap(drawable);
            drawSquareBitmap(canvas, bitmap);
        }
    }

    /**
     * The bitmap is centred on the shorter side. For example, a 200x300 view gives dimension 200,
     * offsetX 0 and offsetY 50. Integer division drops odd pixels, so 201x200 gives offsetX 0.
     */
    public final void drawSquareBitmap(Canvas canvas, Bitmap source) {

        int width = getWidth();
        int height = getHeight();
        int dimension = Math.min(width, height);

        // find out how far we need to offset the resulting image
        int offsetX;
        int offsetY;

        if (width < height) {
            offsetY = (height - width) / 2;
            offsetX = 0;

        } else { // width >= height
            offsetX = (width - height) / 2;
            offsetY = 0;
        }

        // scale the bitmap to a square of the smaller dimension
        Bitmap bitmap = source;
        // A non-square source is stretched to a square, not cropped, so its aspect ratio is lost.
        // Scaling is skipped when the size already matches.
        if (source.getWidth() != dimension || source.getHeight() != dimension) {
            bitmap = Bitmap.createScaledBitmap(source, dimension, dimension, false);
        }

        bitmap = DurationFactory.mutableCopy(bitmap);

        // draw the bitmap to our canvas
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);
    }
}
