package placeholders;

import android.content.Context;

/**
 * A drawable resource shown where a picture is missing (the group details' avatar of a circle
 * without a picture or a single other member); kind is the caller's placeholder kind.
 */
public final class PlaceholderSource {
    public final int drawableResId;
    public final int kind;
    public final Context context;

    public PlaceholderSource(int drawableResId, int kind, Context context) {
        this.drawableResId = drawableResId;
        this.kind = kind;
        this.context = context;
    }
}
