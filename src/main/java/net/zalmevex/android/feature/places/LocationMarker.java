/*
 * Custom view that draws a translucent circle spanning the view's width, a dashed line from the
 * center rightwards, an optional text label in a rounded box, and a solid dot at the center.
 * Colors come from the theme's accent color and resources, read once in the constructor into
 * reusable paints and one reused path. setText only stores the label, and onDraw places it using
 * the view width and the screen width captured at construction.
 */
package net.zalmevex.android.feature.places;

import app.support.CommonUtils;

import compat.ColorCompat;

import color.ColorUtils;

import app.text.StringUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import net.zalmevex.android.R;

public class LocationMarker extends View {

    public final Paint strokePaint;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final Paint textBackgroundPaint;
    public final Paint shadowPaint;

    public final Paint dashPaint;
    public final Path path;

    public final float circleRadius;
    public final float cornerRadius;
    /**
     * Screen width in pixels, read once; onDraw uses it to stop the line when the view is wider
     * than the screen.
     */
    public final int screenWidth;
    public final float textPadding;

    public String text;

    public LocationMarker(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        float textSize = res.getDimension(R.dimen.textView_height);
        textPadding = res.getDimension(R.dimen.list_margin);
        circleRadius = res.getDimension(R.dimen.marker_radius);
        cornerRadius = res.getDimension(R.dimen.marker_corner_radius);
        screenWidth = res.getDisplayMetrics().widthPixels;
        int color = CommonUtils.getFamilonetDependencies(context).theme.accentColor;
        int shadowColor = ColorUtils.withAlpha(color, 51);
        int strokeColor = ColorUtils.withAlpha(color, 68);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(res.getDimension(R.dimen.map_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(ColorCompat.getColor(context, R.color.note_text_color));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        textBackgroundPaint = new Paint();
        textBackgroundPaint.setColor(ColorCompat.getColor(context, R.color.color_accent));
        textBackgroundPaint.setAntiAlias(true);
        textBackgroundPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        dashPaint = new Paint();
        dashPaint.setColor(color);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 5 on and 5 off, and the line is 3 pixels wide.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashPaint.setStrokeWidth(3);

        path = new Path();
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        // The radius is half the width, so the circle fills the view horizontally.
        float radius = w / 2f;
        float centerX = w / 2f;
        float centerY = getHeight() / 2f;

        canvas.drawCircle(centerX, centerY, radius, shadowPaint);
        // The stroke circle is inset by half the stroke width so the stroke stays inside the view:
        // width 1000 and stroke 4 give a radius of 498.
        canvas.drawCircle(centerX, centerY, radius - strokePaint.getStrokeWidth() / 2, strokePaint);

        // The shared path is reset on each draw, so segments from earlier frames do not pile up.
        path.reset();

        boolean drawingPastScreen = w > screenWidth;
        path.moveTo(centerX, centerY);
        if (drawingPastScreen) {
            // Example: with a screen width of 1080 and a view width of 1400, the line stops at
            // 1080 + 160 = 1240, halfway between the screen edge and the view edge.
            float stopPoint = screenWidth + ((w - screenWidth) / 2f);
            path.lineTo(stopPoint, centerY);
        }
        else {
            path.lineTo(w, centerY); // draw to the right edge
        }
        canvas.drawPath(path, dashPaint);

        if (!StringUtils.isEmpty(text)) {
            float textWidth = textPaint.measureText(text);
            float backgroundWidth = textWidth + textPadding * 2;
            // The label is drawn only if its box is at most 75% of the view width: width 1000,
            // text 300 and padding 20 give 340, which is 34%, so it shows; wider labels are
            // skipped.
            boolean fitsInScreen = (backgroundWidth / w * 100) <= 75;
            if (fitsInScreen) {
                // The box goes beside the dot when its width plus the dot radius fits within
                // centerX: with centerX 500 and a dot radius of 20, a 340-pixel box (360) fits
                // beside it.
                if (backgroundWidth + circleRadius > centerX) {
                    // Not enough room beside the marker, so the label goes below it
                    float xPos = centerX - textWidth / 2;
                    float textBoxYPos = centerY + circleRadius + textPadding / 2;
                    RectF rect = new RectF(xPos - textPadding, textBoxYPos, xPos + textWidth + textPadding,
                            textBoxYPos + textPadding * 2);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, textBackgroundPaint);
                    canvas.drawText(text, xPos, textBoxYPos + textPadding + textPadding / 2, textPaint);
                }
                else {
                    // Example: width 1000, centerX 500, text 300 and a dot radius of 20 give a
                    // seek length of 500, and the text starts at 500 + 250 - 150 + 10 = 610.
                    float seekLength = drawingPastScreen ? screenWidth + (w - screenWidth) / 2f - centerX : w - centerX;
                    float markerRadius =
                            centerX + seekLength / 2 - textWidth / 2 + circleRadius / 2f; // half way between edge and marker
                    RectF rect = new RectF(markerRadius - textPadding, centerY - textPadding,
                            markerRadius + textWidth + textPadding, centerY + textPadding);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, textBackgroundPaint);
                    canvas.drawText(text, markerRadius, centerY + textPadding / 2, textPaint);
                }
            }
        }
        // The dot is drawn last, so it sits on top of the line and the label.
        canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
    }

}
