/*
 * Keeps the hint of the EditText that the layout wraps and sets it on the layout on the first draw
 * after layout. addView records the child's hint as a fallback, and onDraw prefers the EditText's
 * current hint whenever that hint is non-empty.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * TextInputLayout that re-applies the hint of its EditText once on the first draw.
 */
public class FixedTextInputLayout extends TextInputLayout {

    private CharSequence hint;
    private boolean hintApplied;

    public FixedTextInputLayout(Context context) {
        super(context);
    }

    public FixedTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            hint = ((EditText) child).getHint();
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // hintApplied stops this block from running on later draws; isLaidOut delays it until the
        // view has been laid out at least once.
        if (!hintApplied && ViewCompat.isLaidOut(this)) {
            setHint(null);
            CharSequence editTextHint = getEditText().getHint();
            if (editTextHint != null && editTextHint.length() > 0) {
                hint = editTextHint;
            }
            setHint(hint);
            hintApplied = true;
        }
    }
}
