/*
 * Drives a collapsing profile header from a list's scroll position. updateOffset takes the
 * scrolled distance, resizes the sheet when the root's height has changed, slides the overlay
 * within a clamped range, and moves the root at half speed and the header at full speed. It also
 * swaps the profile's fade animators when scrolling leaves or returns to the top. setSheetHeight
 * keeps the container, header and overlay margins in step with one height. Both need rootLayout
 * and sheetContainer to be set first.
 */
package app.panel;

import app.core.CallbackDispatcher;
import app.core4.MultiRoleHandler;
import app.zalmevex.map.UserProfileFragment;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SlidingPanel {
    public FrameLayout rootLayout;
    public View overlayView;
    public FrameLayout sheetContainer;
    public View headerView;
    public View contentView;
    
    public boolean tracking;
    public int initialTop;
    public int minTop;
    /**
     * The last scroll distance recorded by updateOffset; the header and the fade logic measure
     * their changes from it.
     */
    public int lastState;
    
    public LayoutInflater inflater;
    public CallbackDispatcher callbacks;
    public int sheetHeight;
    
    public View handleView;
    public Drawable scrimDrawable;
    public int peekHeight;
    
    public MultiRoleHandler stateListener;
    
    public l.b_2 metrics;
    
    public int lastTop;
    
    /**
     * The root shift last recorded, which is half of lastState.
     */
    public int offset;
    
    public PanelScrollListener scrollListener;

    /** The profile page's header setup (UserProfileFragment): its layouts, the action bar's
     *  background, the list's scroll listener and the scroll view's callback. */
    public int headerBackgroundResId;
    public int headerLayoutResId;
    public int contentLayoutResId;
    public Drawable headerBackground;
    public PanelScrollListener listScrollListener;
    public app.scroll.ScrollChangedDispatcher scrollChangedCallback;

    /** The header's height changed: the same as setSheetHeight. */
    public final void updateHeaderHeight(int height) {
        setSheetHeight(height);
    }
    
    /**
     * Nothing happens until metrics is set. A change in the root's height is applied through
     * setSheetHeight before any offset is computed.
     */
    public final void updateOffset(int i) {
        if (this.metrics == null) {
            return;
        }

        final int sheetHeight = this.rootLayout.getHeight();
        if (sheetHeight != this.sheetHeight) {
            setSheetHeight(sheetHeight);
        }
        final int height = sheetHeight - this.metrics.actionBar.getHeight();
        Math.min(Math.max(i, 0), height);

        // Clamp the scroll position to [0, height - 70% of the peek height]
        final int newOffset = Math.min(Math.max(i, 0), height - (int) (peekHeight * 0.7));

        // Move the overlay up with the clamped scroll position
        this.overlayView.setTranslationY(-Math.max(0, newOffset));

        // Leaving the top (lastState 0, i non-zero) cancels fade-in and starts fade-out. Returning
        // to 0 does the reverse. Each step needs both animators to be non-null.
        if (this.stateListener != null) {
            final int previousOffset = this.lastState;
            final UserProfileFragment profileFragment = (UserProfileFragment) this.stateListener.target;
            if (previousOffset == 0 && i != 0) {
                if (profileFragment.fadeOutAnimator != null) {
                    final Animator animator = profileFragment.fadeInAnimator;
                    if (animator != null) {
                        animator.cancel();
                        profileFragment.fadeOutAnimator.start();
                    }
                }
            } else if (i == 0 && previousOffset != 0) {
                final Animator animator2 = profileFragment.fadeOutAnimator;
                if (animator2 != null && profileFragment.fadeInAnimator != null) {
                    animator2.cancel();
                    profileFragment.fadeInAnimator.start();
                }
            }
        }

        // The root moves at half the scroll speed, shifted by the change from its last value. From
        // i=80 (offset 40) to i=100, the target is 50 and diff is -10, so the root moves up 10.
        final int targetOffset = (int) (0.5f * i);
        final int diff = this.offset - targetOffset;
        this.rootLayout.offsetTopAndBottom(diff);

        if (this.headerView != null) {
            // The header moves by the full change in the opposite direction; 80 to 100 shifts it
            // by -20.
            this.headerView.offsetTopAndBottom(this.lastState - i);
        }

        // Values are recorded only while tracking is true; otherwise the next call measures its
        // changes from the same stored values again.
        if (this.tracking) {
            this.lastState = i;
            this.offset = targetOffset;
        }
    }

    /**
     * The header's top margin equals the height, so the header starts just below the sheet. The
     * overlay sits half a peek above that; a height of 600 with a peek of 200 gives 500. Both
     * views need FrameLayout.LayoutParams, and sheetContainer must not be null.
     */
    public final void setSheetHeight(int height) {
        // container height
        ViewGroup.LayoutParams sheetContainerParams = sheetContainer.getLayoutParams();
        sheetContainerParams.height = height;
        sheetContainer.setLayoutParams(sheetContainerParams);

        // header top margin
        if (headerView != null) {
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
            headerParams.topMargin = height;
            headerView.setLayoutParams(headerParams);
        }

        if (overlayView != null) {
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
            headerParams.topMargin = height - peekHeight / 2;
            overlayView.setLayoutParams(headerParams);
        }
        sheetHeight = height;
    }
}
