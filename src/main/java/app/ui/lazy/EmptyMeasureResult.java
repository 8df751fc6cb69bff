/*
 * Layout result with zero width and height, no rulers, and a placement step that does nothing. Its
 * alignment lines are one K_2 value created with the object and returned on every call.
 */
package app.ui.lazy;

import java.util.Map;

import kotlin.collections.K_2;
import kotlin.collections.S_2;
import kotlin.jvm.functions.Function1;

import layout.LayoutResult;

public final class EmptyMeasureResult implements LayoutResult {

    public final K_2 values = S_2.c();

    @Override
    public Function1 getRulers() {
        return null;
    }

    @Override
    public Map getAlignmentLines() {
        return values;
    }

    @Override
    public void placeChildren() {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
