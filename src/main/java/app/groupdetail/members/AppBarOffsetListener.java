/*
 * Shows the activity's headerView when the app bar is fully collapsed and hides it once the bar
 * moves away. expanded records whether the view is currently shown, so visibility changes only on
 * transitions.
 */
package app.groupdetail.members;

import com.google.android.material.appbar.AppBarLayout;

import net.zalmevex.android.group.detail.GroupDetailsActivity;
import android.view.View;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
   public int scrollRange;
   public boolean expanded;
   public final GroupDetailsActivity activity;

   @Override
   public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
      // -1 is the unset marker from the constructor; the range is read once, on the first
      // callback, and then cached.
      if (this.scrollRange == -1) {
         this.scrollRange = appBarLayout.getTotalScrollRange();
      }

      // AppBarLayout offsets run from 0 down to minus the range. For example, a range of 300 and
      // an offset of -300 sum to 0, the fully collapsed position.
      if (this.scrollRange + offset == 0) {
         this.activity.headerView.setVisibility(View.VISIBLE);
         this.expanded = true;
      } else if (this.expanded) {
         this.activity.headerView.setVisibility(View.INVISIBLE);
         this.expanded = false;
      }

   }

   public AppBarOffsetListener(GroupDetailsActivity activity) {
      this.activity = activity;
      this.scrollRange = -1;
   }
}
