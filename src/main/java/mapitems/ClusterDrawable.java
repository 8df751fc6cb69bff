/*
 * Draws a cluster marker as one picture built from up to four smaller ones. draw picks a layout
 * row by how many pictures there are, and drawInto scales each picture to cover its slot. Alpha
 * and colour filter are passed on to every picture in the list, so the parts always look alike. A
 * list with no pictures draws nothing.
 */
package mapitems;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A cluster marker's picture: up to four pictures (avatars, and the place icon last when the
 * cluster holds a place) share the bounds, one whole, two as halves, three as a half and two
 * quarters, four as quarters.
 */
public final class ClusterDrawable extends Drawable {
    public final List<Drawable> drawables;
    public final boolean hasZone;

    public ClusterDrawable(List<Drawable> drawables, boolean hasZone) {
        this.drawables = drawables;
        this.hasZone = hasZone;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Five or more pictures are cut to the first four. With zero the loop never runs, so
        // layouts[-1] is never read.
        int count = Math.min(4, drawables.size());
        int midX = bounds.centerX();
        int midY = bounds.centerY();
        for (int i = 0; i < count; i++) {
            Rect left = new Rect(bounds.left, bounds.top, midX, bounds.bottom);
            Rect right = new Rect(midX, bounds.top, bounds.right, bounds.bottom);
            Rect topLeft = new Rect(bounds.left, bounds.top, midX, midY);
            Rect topRight = new Rect(midX, bounds.top, bounds.right, midY);
            Rect bottomLeft = new Rect(bounds.left, midY, midX, bounds.bottom);
            Rect bottomRight = new Rect(midX, midY, bounds.right, bounds.bottom);
            Rect[][] layouts = {
                    { new Rect(bounds) },
                    { left, right },
                    { left, topRight, bottomRight },
                    { topLeft, topRight, bottomLeft, bottomRight } };
            // Row count-1 is the layout for count pictures, and picture i takes slot i. With three
            // pictures, the first fills the left half and the other two stack on the right.
            Rect slot = layouts[count - 1][i];
            drawInto(canvas, drawables.get(i), slot);
        }
    }

    /**
     * Scales the picture to cover the slot, centred, and cuts off what lies outside.
     */
    static void drawInto(Canvas canvas, Drawable drawable, Rect slot) {
        Rect own = drawable.getBounds();
        // A floor of 1 keeps the division below from dividing by zero when the picture has empty
        // bounds.
        float width = Math.max(1, own.width());
        float height = Math.max(1, own.height());
        // Taking the larger ratio makes the picture cover the slot rather than fit inside it. For
        // example, with bounds 100x50 and a 40x40 slot, the scale is max(0.4, 0.8) = 0.8, which
        // gives 80x40, and the clip trims it to 40.
        float scale = Math.max(slot.width() / width, slot.height() / height);
        canvas.save();
        canvas.clipRect(slot);
        // Translating before scaling maps the picture's own centre onto the slot's centre. For the
        // 0,0,100,50 picture in a 0,0,40,40 slot, the shift is x = 20 - 50*0.8 = -20 and y = 20 -
        // 25*0.8 = 0.
        canvas.translate(slot.exactCenterX() - own.exactCenterX() * scale, slot.exactCenterY() - own.exactCenterY() * scale);
        canvas.scale(scale, scale);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable drawable : drawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
