// Stand-in for the Wear support library's GridViewPager (not served): shows one page of its adapter at
// a time; setCurrentItem moves to another row and column (a swipe on the watch).
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    private GridPagerAdapter adapter;
    private Object page;
    private final Point current = new Point();

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        this.adapter = adapter;
        page = null;
        setCurrentItem(0, 0);
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    /** x is the column, y the row. */
    public Point getCurrentItem() {
        return new Point(current);
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0 || column >= adapter.getColumnCount(row)) {
            return;
        }
        if (page != null) {
            adapter.destroyItem(this, current.y, current.x, page);
        }
        current.set(column, row);
        page = adapter.instantiateItem(this, row, column);
    }
}
