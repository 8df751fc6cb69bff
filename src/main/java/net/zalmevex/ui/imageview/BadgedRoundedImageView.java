/*
 * Draws a text badge near the upper right of the circular image. After the rounded parent has
 * drawn and set diameter, offsetX and offsetY, onDraw styles a TextView held in an off-screen
 * LinearLayout, measures it, moves it into place with padding and draws the layout straight onto
 * the canvas. The badge appears only while the text given to setText is non-empty.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalmevex.android.R;

public class BadgedRoundedImageView extends RoundedImageView {

    private LinearLayout container;
    private TextView badge;
    private String text;

    public BadgedRoundedImageView(Context context) {
        this(context, null);
        setupViews(context);
    }

    public BadgedRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        container = new LinearLayout(context);
        badge = new TextView(context);
        container.addView(badge);
    }

    /**
     * Only stores the text for the next draw; no redraw is requested here.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(text);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundResource(R.drawable.badge_active);
            badge.setPadding(7, 2, 7, 2);

            container.measure(canvas.getWidth(), canvas.getHeight());

            // Places the badge 70% of the way across the circle, using diameter and offsetX set by
            // super.onDraw above, so this must stay after that call: with diameter 60 and offsetX
            // 20 it starts at 62, and if a 50-wide badge would then pass the edge of a 100-wide
            // view it is pulled back to 50.
            int left = (int) (diameter * .7f + offsetX);
            int width = badge.getMeasuredWidth();
            if (getWidth() - left < width) {
                left = getWidth() - width;
            }
            // Lifts the badge 10 pixels above the circle's top when there is that much room, as
            // with a bottom-aligned circle.
            int top = offsetY;
            if (top >= 10)
                top -= 10;

            // Padding the full-size container puts the badge at (left, top) once the container is
            // laid out over the whole canvas.
            container.setPadding(left, top, 0, 0);
            container.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            container.draw(canvas);
        }
    }


}
