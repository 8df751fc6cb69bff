/*
 * Immutable set of five long colors for a context menu's background, text and icons and for their
 * disabled forms, compared by value. equals checks field by field through CloseColor.colorEquals
 * and stops at the first mismatch, and hashCode folds the same five fields, so the two must change
 * together.
 */
package menu;

import colors.CloseColor;

import colorutil.ColorMath;

import hashutil.HashMath;

public final class ContextMenuColors {
    
    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof ContextMenuColors)) {
            return false;
        }
        ContextMenuColors contextMenuColors = (ContextMenuColors) other;
        if (!CloseColor.colorEquals(this.backgroundColor, contextMenuColors.backgroundColor)) {
            return false;
        }
        if (!CloseColor.colorEquals(this.textColor, contextMenuColors.textColor)) {
            return false;
        }
        if (!CloseColor.colorEquals(this.iconColor, contextMenuColors.iconColor)) {
            return false;
        }
        if (!CloseColor.colorEquals(this.disabledTextColor, contextMenuColors.disabledTextColor)) {
            return false;
        }
        return CloseColor.colorEquals(this.disabledIconColor, contextMenuColors.disabledIconColor);
    }

    public int hashCode() {
        int hashSeed = CloseColor.hashSeed;
        // backgroundColor's hash is multiplied by 31, then textColor, iconColor and
        // disabledTextColor are mixed in turn through ColorMath.mixHash with 31, and
        // disabledIconColor's hash is added last; changing the field order changes the result.
        return HashMath.hash(this.disabledIconColor) + ColorMath.mixHash(ColorMath.mixHash(ColorMath.mixHash(HashMath.hash(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ContextMenuColors(backgroundColor=");
        // Each call receives one color and the label of the next field, so the labels follow field
        // order and the last color is appended on its own before the closing parenthesis.
        ColorMath.appendColor(this.backgroundColor, ", textColor=", sb);
        ColorMath.appendColor(this.textColor, ", iconColor=", sb);
        ColorMath.appendColor(this.iconColor, ", disabledTextColor=", sb);
        ColorMath.appendColor(this.disabledTextColor, ", disabledIconColor=", sb);
        sb.append((Object) CloseColor.colorToString(this.disabledIconColor));
        sb.append(')');
        return sb.toString();
    }
}
