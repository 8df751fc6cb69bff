package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers of the image views.
 */
public final class DurationFactory {
  private DurationFactory() {
  }

  /** The drawable's own bitmap, or the drawable drawn at its intrinsic size (at least 1x1). */
  public static Bitmap toBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    int width = Math.max(1, drawable.getIntrinsicWidth());
    int height = Math.max(1, drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  public static Bitmap mutableCopy(Bitmap bitmap) {
    return bitmap.copy(Bitmap.Config.ARGB_8888, true);
  }
}
