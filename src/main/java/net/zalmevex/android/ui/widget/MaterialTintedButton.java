/*
 * A button whose background is tinted with a colour read from its MaterialTintedButton style
 * attribute.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import net.zalmevex.android.R;

public class MaterialTintedButton extends AppCompatButton {

    public MaterialTintedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MaterialTintedButton);
        try {
            // Reads the first attribute of the styleable, 0 when unset, and paints it over the
            // background with SRC_ATOP. recycle runs even if this throws.
            int color = styledAttributes.getInt(0, 0);
            getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } finally {
            styledAttributes.recycle();
        }
    }
}
