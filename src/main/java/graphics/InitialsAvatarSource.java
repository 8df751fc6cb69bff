package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * The avatar of a member without a picture: the initials of the name on a coloured circle. size is
 * the diameter in dp; dark draws a dark circle instead of the name's colour.
 */
public class InitialsAvatarSource {
    public final int size;
    public final Context context;
    public final String name;
    public final boolean dark;

    public InitialsAvatarSource(int size, Context context, String name, boolean dark) {
        this.size = size;
        this.context = context;
        this.name = name;
        this.dark = dark;
    }

    /**
     * Takes the first character of each whitespace-separated word until two are collected, so "ada
     * byron king" gives "AB"; a null, empty or all-blank name gives "".
     */
    public String initials() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            for (String part : name.trim().split("\\s+")) {
                if (!part.isEmpty() && builder.length() < 2) {
                    builder.append(Character.toUpperCase(part.charAt(0)));
                }
            }
        }
        return builder.toString();
    }

    public Drawable drawable() {
        // size is in dp and becomes pixels through the density, with at least 1 pixel, so size 40
        // at density 2.0 makes an 80 by 80 bitmap.
        int px = Math.max(1, (int) (size * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The hue comes from the low 8 bits of the name's hash, spread over 0 to 360 degrees (128
        // gives 180), so the same name always gets the same colour.
        paint.setColor(dark ? Color.DKGRAY : Color.HSVToColor(new float[]{(name == null ? 0 : name.hashCode() & 0xff) * 360f / 256f, 0.5f, 0.8f}));
        canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(px * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of descent plus ascent centres the letters vertically on
        // the circle.
        canvas.drawText(initials(), px / 2f, px / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
