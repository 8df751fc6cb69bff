/*
 * Static constants for menu layout and style: sizes, spacing, corner radius, an item limit,
 * alignment, a text style and colors. The class is abstract and only exposes these fields.
 */
package menu;

import alignment.AlignmentCompanion;
import alignment.AlignmentHorizontal;

import colorspaces.ColorSpace;

import animation.AbstractAnimationState;

public abstract class MenuDefaults {
    
    public static final float MenuWidth = 112F;

    
    public static final float MenuMaxHeight = 280F;

    
    public static final float ItemHeight = 48F;

    
    public static final float Spacing = 3F;

    
    public static final float Padding = 4F;

    
    public static final AlignmentHorizontal MenuShape = AlignmentCompanion.DEFAULT_HORIZONTAL;

    
    public static final int MaxItems = 5;

    
    public static final float CornerRadius = 12F;

    
    public static final float IconSize = 8F;

    
    /**
     * TextPadding, HighlightColor and DividerColor are longs computed once, when the class
     * initializes, by AbstractAnimationState factory calls.
     */
    public static final long TextPadding = AbstractAnimationState.ofInt(14);

    
    public static final ColorSpace TextStyle = ColorSpace.DEFAULT;

    
    public static final long HighlightColor = AbstractAnimationState.ofInt(20);

    
    public static final long DividerColor = AbstractAnimationState.ofFloat(4294967296L, 0.1F);
    
}
