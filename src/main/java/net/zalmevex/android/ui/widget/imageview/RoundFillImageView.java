/*
 * Image view drawn over a colored shape. The constructor installs a drawable resource, keeps a
 * mutated GradientDrawable of it, colors it from a styled attribute and applies a fixed elevation.
 * Later calls recolor that same drawable from a color resource or a color string.
 */
package net.zalmevex.android.ui.widget.imageview;

import androidx.core.content.ContextCompat;

import app.logging.Logger2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.view.ViewCompat;

import net.zalmevex.android.R;

/**
 * <p>Draws an image view within a shape drawable that is filled with a color.</p>
 */
public class RoundFillImageView extends AppCompatImageView {

    public final Context context;
    public final GradientDrawable fillDrawable;

    public RoundFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.image_drawable_fill);

        this.context = context;
        // mutate() keeps color changes from reaching other views that share the drawable's state;
        // the cast requires image_drawable_fill to be a gradient shape.
        fillDrawable = (GradientDrawable) getBackground().mutate();

        // Index 0 is the first attribute of the RoundFillImageView styleable; when it is unset the
        // fill is transparent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundFillImageView);

        try {
            // fill in fill, according to set attributes
            fillDrawable.setColor(attributes.getInt(0, Color.TRANSPARENT));
            int elevation = getResources().getDimensionPixelSize(R.dimen.chat_thumbnail_elevation);

            // set elevation
            ViewCompat.setElevation(this, elevation);

        } finally {
            // Recycled in finally so the typed array is released even if a lookup throws.
            attributes.recycle();
        }
    }

    public void setFillColorRes(int colorRes) {
        if (fillDrawable != null) {
            fillDrawable.setColor(ContextCompat.getColor(context,colorRes));
        }
    }

    public void setFillColorString(@NonNull String colors) {
        if (fillDrawable != null) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; anything else
                // throws, is logged, and leaves the current fill unchanged.
                fillDrawable.setColor(Color.parseColor(colors));
            } catch (IllegalArgumentException e) {
                Logger2.warn(e);
            }
        }
    }
}
