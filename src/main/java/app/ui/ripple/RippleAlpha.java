package app.ui.ripple;

/**
 * Represents the alpha that should be applied to an ripple in different states.
 */
public final class RippleAlpha {

    /**
     * Alpha for each interaction state. No range check is made here.
     */
    public final float draggedAlpha, focusedAlpha, hoveredAlpha, pressedAlpha;

    /**
     * Represents the alpha that should be applied to a ripple in different states.
     *
     * @param draggedAlpha that should be applied when this ripple is highlighted from being dragged
     * @param focusedAlpha that should be applied when this ripple is highlighted from being focused
     * @param hoveredAlpha that should be applied when this ripple is highlighted from being hovered
     * @param pressedAlpha that should be applied when this ripple is highlighted from being pressed
     */
    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    /**
     * Floats are compared with ==, so an instance holding NaN equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RippleAlpha)) return false;

        RippleAlpha that = (RippleAlpha) o;

        if (that.draggedAlpha != draggedAlpha) return false;
        if (that.focusedAlpha != focusedAlpha) return false;
        if (that.hoveredAlpha != hoveredAlpha) return false;
        return that.pressedAlpha == pressedAlpha;
    }

    @Override
    public int hashCode() {
        // floatToIntBits gives each alpha an integer to mix. Multiplying by 31 chains the four
        // fields in declaration order, so swapping two different alphas changes the hash.
        int result = Float.floatToIntBits(draggedAlpha);
        result = 31 * result + Float.floatToIntBits(focusedAlpha);
        result = 31 * result + Float.floatToIntBits(hoveredAlpha);
        result = 31 * result + Float.floatToIntBits(pressedAlpha);
        return result;
    }

    @Override
    public String toString() {
        return "RippleAlpha(draggedAlpha=" + draggedAlpha + ", focusedAlpha=" + focusedAlpha +
                ", hoveredAlpha=" + hoveredAlpha + ", pressedAlpha=" + pressedAlpha + ')';
    }
}
