/*
 * One scroll listener type serves three targets, chosen by a kind number. Kind 0 turns list
 * scrolling into a SlidingPanel offset. Kind 1 updates an EventListFragment's empty view from the
 * first visible row and posts an animation for it. Any other kind acts only on scroll-state
 * changes, where it may run an n0_2 target's Z callback at once. The target is cast to the class
 * its kind expects.
 */
package app.panel;

import app.anim.AnimatorSetRunnable;
import app.event.view.EventListItem;
import app.zalmevex.map.EventListFragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import r.n0_2;

public final class PanelScrollListener implements AbsListView.OnScrollListener {
    public final Object target;

    /**
     * The target must match the kind: a SlidingPanel for 0, an EventListFragment for 1, an n0_2
     * for any other value.
     */
    public PanelScrollListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void handleScrollEvent(AbsListView absListView, int i, int i2, int i3) {
    }

    private void handleScrollIdle(AbsListView absListView, int scrollState) {
    }

    private void handleScrollState(AbsListView absListView, int state) {
    }

    public final int kind;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch(kind) {
            case 0:
                final SlidingPanel self = (SlidingPanel)target;
                final View view = absListView.getChildAt(0);
                // With no first child the offset is 0. If the first child is not the sheet
                // container, the sheet has scrolled off, so the full root height is used.
                // Otherwise the offset is the negated top; for example, a top of -120 gives 120.
                if (view == null) {
                    self.updateOffset(0);
                } else if (view != self.sheetContainer) {
                    self.updateOffset(self.rootLayout.getHeight());
                } else {
                    self.updateOffset(-view.getTop());
                }
                break;
            case 1:
                if (absListView.getChildCount() == 0) {
                    return;
                }

                // A first row without an EventListItem tag hides the empty view only at position
                // 0. Deeper in the list the view is left as it is.
                if (!(absListView.getChildAt(0).getTag() instanceof EventListItem)) {
                    final EventListFragment eventListFragment = (EventListFragment) target;
                    if (eventListFragment.listView.getFirstVisiblePosition() == 0) {
                        eventListFragment.emptyView.setVisibility(View.INVISIBLE);
                    }
                    return;
                }

                final EventListItem eventListItem = (EventListItem) absListView.getChildAt(0).getTag();

                final EventListFragment eventListFragment = (EventListFragment) target;
                // Today's rows hide the empty view and other days show it. Animator id 26 is then
                // posted on the text view for this item.
                eventListFragment.emptyView.setVisibility(eventListItem.isToday ? View.INVISIBLE : View.VISIBLE);

                eventListFragment.emptyText.post(new AnimatorSetRunnable(26, this, eventListItem));
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch(kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                // Scroll state 1 is touch scrolling. The Z callback then runs right away rather
                // than on d0, but only when h0 has a content view and an input-method mode other
                // than INPUT_METHOD_NOT_NEEDED.
                if (scrollState == 1) {

                    final n0_2 popup = (n0_2) target;
                    if (!(popup.h0.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED) && popup.h0.getContentView() != null) {
                        popup.d0.removeCallbacks(popup.Z);
                        popup.Z.run();
                    }
                }
                break;
        }

    }
}
