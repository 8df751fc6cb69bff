package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.d_2;

/**
 * Builds a context whose theme carries the overlay named by the attribute in styleableAttrs, plus
 * any theme given by the two themeAttrs on the view's attributes.
 */
public abstract class ThemeUtils
{
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969673};

    public static final int[] styleableAttrs = {2130969336};

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes)
    {
        Context themedContext = context;

        // Obtain the theme overlay attribute from the original context
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, styleableAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay is set, and the original context is returned unchanged.
        int styleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Only wrap the original context if the style ID has been defined and if the a context hasn't already been
        // wrapped in an earlier iteration.
        boolean wasContextWrappedEarlier = context instanceof d_2
                && ((d_2)context).a == styleResId;

        if (styleResId != 0 && !wasContextWrappedEarlier)
        {
            // Wrap the original context in a ContextThemeWrapper with the style retrieved
            themedContext = new d_2(context, styleResId);

            // These two attributes are read without the default style attribute or resource used
            // for the overlay lookup above.
            typedArray = context.obtainStyledAttributes(attributeSet, themeAttrs);

            // Check if android:theme/app:theme attributes are defined
            int frameworkStyleId = typedArray.getResourceId(0, 0);
            int appStyleId = typedArray.getResourceId(1, 0);
            typedArray.recycle();

            // Pick the framework style over the app style
            int finalStyleId = frameworkStyleId != 0 ? frameworkStyleId : appStyleId;

            // If the android:theme/app:theme attributes have been defined,
            // apply a theme overlay with those attributes on top of the ThemeWrapper's context
            if (finalStyleId != 0)
            {
                // force=true lets these values replace ones the overlay already set.
                themedContext.getTheme().applyStyle(finalStyleId, true);
            }
        }

        return themedContext;
    }
}
