package app.alerts;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The splash overlay of the circle list: a full-size coloured layer with the app icon in the
 * middle; GroupPickerAnimator grows the icon and fades the colour, then removes the layer.
 */
public final class AnimatedView extends FrameLayout {
    public final ImageView iconView;
    public long duration;
    /**
     * How far the icon grows, as a multiple of its size.
     */
    public float expandedScale = 1.5f;
    public boolean removeFromParentOnEnd;

    public AnimatedView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIconColor(int color) {
        iconView.setColorFilter(color);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setRemoveFromParentOnEnd(boolean remove) {
        this.removeFromParentOnEnd = remove;
    }
}
