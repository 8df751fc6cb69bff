/*
 * Custom view that draws a translucent disc with a thin border across the view's width, a dashed
 * horizontal line from the centre rightwards, and optional text under that line. The line and text
 * positions are limited by the screen width when the view is wider than the screen. setText only
 * stores the string, so it shows on the next draw.
 */
package net.zalmevex.ui.fences;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import net.zalmevex.android.R;
import net.zalmevex.util.display.DisplayUtil;

public class LocationCircle extends View {

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint dashPaint;
    private Path linePath;

    private float textSize;
    private int screenWidth;

    private String text;

    public LocationCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Border
        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context, R.color.zalmevex_red_4_base));
        // Border stroke is 1 dp converted to pixels.
        borderPaint.setStrokeWidth(DisplayUtil.dpToPx(context.getResources(), 1));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Text
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.zalmevex_red_4_base));
        textSize = context.getResources().getDimension(R.dimen.text_size_medium);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);

        // Fill
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#28eb5b25"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Center circle -> right Edge Line
        linePath = new Path();
        dashPaint = new Paint();
        dashPaint.setColor(ContextCompat.getColor(context, R.color.zalmevex_red_4_base));
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 5 px on and 5 px off, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        dashPaint.setStrokeWidth(3f);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen width is read once at construction and not refreshed later.
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw fill & border
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
        // The radius is reduced by the stroke width so the stroke is not clipped at the view's
        // edges.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - borderPaint.getStrokeWidth()) / 2f, borderPaint);

        // draw line
        linePath.reset();
        // Example: view width 1600 and screen width 1080 put the line's end at 260 + 1080 = 1340.
        // This is the screen's right edge when the view is centred on it.
        if (getWidth() > screenWidth) {
            linePath.moveTo(getWidth() / 2, getHeight() / 2);
            linePath.lineTo(((getWidth() - screenWidth) / 2) + screenWidth, getHeight() / 2);
        } else {
            linePath.moveTo(getWidth() / 2, getHeight() / 2);
            linePath.lineTo(getWidth(), getHeight() / 2);
        }
        canvas.drawPath(linePath, dashPaint);

        // draw text
        if (!TextUtils.isEmpty(text)) {
            float textWidth = textPaint.measureText(text);
            // Text is drawn only if its width plus the width of one "M" fits inside the view.
            if (textWidth + textPaint.measureText("M") < getWidth()) {
                // Wide text is centred horizontally on the view. Narrower text is centred on the
                // dashed line's midpoint, for example at 600 for an 800-wide view on a wider
                // screen. The baseline sits one text size below the centre.
                if (textWidth + textPaint.measureText("M") > getWidth() / 2) {
                    canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textSize, textPaint);
                } else {
                    canvas.drawText(text,
                            (((getWidth() > screenWidth ? (((getWidth() - screenWidth) / 2) + screenWidth) - (getWidth() / 2) : getWidth() - (getWidth() / 2)) / 2) + getWidth() / 2) - textWidth / 2,
                            getHeight() / 2 + textSize, textPaint);
                }
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

}
