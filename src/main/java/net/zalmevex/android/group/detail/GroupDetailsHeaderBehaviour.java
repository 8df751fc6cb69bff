/*
 * Moves a GroupDetailsHeaderView along with the AppBarLayout it depends on as the bar collapses.
 * On each bar change, the bar's upward shift becomes a fraction alpha: 0 when the bar is expanded,
 * reaching 1 when the shift equals the bar height minus the toolbar height. From alpha it derives
 * the title scale, the header's vertical position and a shrinking negative padding.
 */
package net.zalmevex.android.group.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.core.util2.AppHelpers;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.GroupDetailsHeaderView;

@Keep public class GroupDetailsHeaderBehaviour extends CoordinatorLayout.Behavior<View> {
  /**
   * Scale starts at 1.25 at alpha 0 and falls by 0.25 per unit of alpha; the result is clamped to
   * at least 1.
   */
  private static final float SCALE_ANIMATION_FINISH = 0.25f;
  private static final float MAX_TITLE_SCALE = 1.25f;
  private static final int PARALLAX_TOP_DISTANCE = 16;
  private static final int PARALLAX_LEFT_DISTANCE = 32;

  private final Context context;
  private int appBarHeight;
  private int toolbarHeight;

  public GroupDetailsHeaderBehaviour(final Context context, final AttributeSet attrs) {
    this.context = context;
  }

  @Override public boolean layoutDependsOn(final CoordinatorLayout parent,
                                           final View child,
                                           final View dependency) {
    return layoutDependsOn(parent, (GroupDetailsHeaderView) child, dependency);
  }

  @Override public boolean onDependentViewChanged(final CoordinatorLayout parent,
                                                  final View child,
                                                  final View dependency) {
    return onDependentViewChanged(parent, (GroupDetailsHeaderView) child, dependency);
  }

  public boolean layoutDependsOn(final CoordinatorLayout parent,
                                 final GroupDetailsHeaderView child,
                                 final View dependency) {
    return dependency instanceof AppBarLayout;
  }

  public boolean onDependentViewChanged(final CoordinatorLayout parent,
                                        final GroupDetailsHeaderView child,
                                        final View dependency) {
    // Both heights are read once and cached. Zero means not yet read, so a bar measured at height
    // 0 is read again on the next call.
    if (appBarHeight == 0) appBarHeight = dependency.getHeight();
    if (toolbarHeight == 0) {
      toolbarHeight = (int) context.getResources().getDimension(R.dimen.comfort_height);
    }

    // Example: app bar 200px, toolbar 56px, bar shifted up 72px. Then alpha = 72/144 = 0.5, scale
    // = 1.125, and pane = 0.5, so the paddings are half of 16dp and 32dp.
    final float alpha = -dependency.getY() / (appBarHeight - toolbarHeight);
    final float scale = -SCALE_ANIMATION_FINISH * alpha + MAX_TITLE_SCALE;
    final float pane = 1f - alpha;
    final int paddingTop =
      (int) (AppHelpers.dpToPx(context.getResources(), 16.0F) * pane);
    final int paddingLeft =
      (int) (AppHelpers.dpToPx(context.getResources(), 32.0F) * pane);

    View titleAndBadge = child.getTitleAndBadgeContainer();
    // Pivot at the bottom-left corner, so the title grows upward and to the right.
    titleAndBadge.setPivotX(0);
    titleAndBadge.setPivotY(titleAndBadge.getHeight());
    titleAndBadge.setScaleX(Math.max(1f, scale));
    titleAndBadge.setScaleY(Math.max(1f, scale));
    // Keeps the header's top at the bar's bottom edge minus the toolbar height, so it moves with
    // the bar.
    child.setY(dependency.getY() + appBarHeight - toolbarHeight);
    // Negative padding shifts the content up and left by the remaining offset, which reaches zero
    // at alpha 1.
    child.setPadding(-paddingLeft, -paddingTop, 0, 0);

    // Reports to the CoordinatorLayout that this call did not change the child's size or position.
    return false;
  }
}
