/*
 * Places a popup at an anchor's top-left corner plus a fixed offset whose high 32 bits hold x and
 * low 32 bits hold y; sizes arrive packed the same way.
 */
package menu;

import popup.OffsetProvider;

import app.core.util.AppHelpers;
import app.ui.UiUtils;
import app.ui.density.LayoutDirection;
import app.ui.density.LayoutDirectionParams;

public final class OffsetPositionProvider implements OffsetProvider {

    public final long offset;

    public OffsetPositionProvider(long offset) {
        this.offset = offset;
    }

    @Override
    public final long calculatePosition(LayoutDirectionParams anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupContentSize) {
        // With an offset of x 10, y 20 and an anchor at left 100, top 50, the values before
        // alignment are 110 and 70.
        int xPos = anchorBounds.left + (int) (offset >> 32);
        return AppHelpers.packInts(UiUtils.alignPosition(layoutDirection == LayoutDirection.Ltr, xPos, (int) (popupContentSize >> 32), (int) (windowSize >> 32)), UiUtils.alignPosition(true, anchorBounds.top + ((int) (offset & 4294967295L)), (int) (popupContentSize & 4294967295L), (int) (windowSize & 4294967295L)));
    }
}
