/*
 * Rebuilds its content as a stack of horizontal LinearLayout rows. Each row holds the views of the
 * given pairs while their summed natural widths stay below maxWidth, and the method returns the
 * number of rows. Call setMaxWidth before arrangeRows, because the field starts at 0.
 */
package net.zalmevex.ui.fences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.List;

import net.zalmevex.android.model.UserModel;

public class FenceMemberContainer extends LinearLayout {

    private int maxWidth;

    public FenceMemberContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example with maxWidth 300 and widths 120, 120, 120: the running sum reaches 360 ≥ 300 on the
     * third view, so it starts a second row and the method returns 2. An empty list still adds one
     * empty row and returns 1.
     */
    public final int arrangeRows(List<Pair<UserModel, View>> children) {
        removeAllViews();

        int layoutWidth = 0;
        LinearLayout newRow = new LinearLayout(getContext());
        newRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        newRow.setOrientation(HORIZONTAL);

        int rows = 1;
        for (Pair<UserModel, View> item : children) {
            // Views are detached from any earlier row first, since a view can have only one
            // parent. The cast assumes that parent is a LinearLayout.
            ViewParent parent = item.second.getParent();
            if (parent != null) {
                ((LinearLayout) parent).removeView(item.second);
            }

            // A measure spec of 0 means UNSPECIFIED with size 0, which yields each view's natural
            // width.
            item.second.measure(0, 0);
            layoutWidth += item.second.getMeasuredWidth();

            // With maxWidth 0 this is true at once, so the first row added is empty and each view
            // gets a row of its own.
            if (layoutWidth >= maxWidth) {
                addView(newRow);

                newRow = new LinearLayout(getContext());
                newRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                newRow.addView(item.second);
                layoutWidth = item.second.getMeasuredWidth();

                rows++;
            } else {
                newRow.addView(item.second);
            }
        }
        addView(newRow);
        return rows;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

}
