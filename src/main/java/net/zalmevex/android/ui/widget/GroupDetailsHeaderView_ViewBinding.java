/*
 * Fills the title, description, badge and title-badge container fields of a GroupDetailsHeaderView
 * from the inflated header, and clears them on unbind. findRequiredView throws when an id is
 * missing, and castView throws when a view has the wrong type. The first failure stops the
 * constructor, so later fields stay unset.
 */
package net.zalmevex.android.ui.widget;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class GroupDetailsHeaderView_ViewBinding implements Unbinder {
  public GroupDetailsHeaderView target;

  public GroupDetailsHeaderView_ViewBinding(GroupDetailsHeaderView target, View source) {
    this.target = target;

    target.title = Utils.castView(Utils.findRequiredView(source, R.id.group_detail_header_title, "field 'title'"), R.id.group_detail_header_title, "field 'title'", TextView.class);
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.group_detail_header_description, "field 'description'"), R.id.group_detail_header_description, "field 'description'", TextView.class);
    target.badge = Utils.castView(Utils.findRequiredView(source, R.id.group_detail_header_badge, "field 'badge'"), R.id.group_detail_header_badge, "field 'badge'", ImageView.class);
    // The container is checked as a LinearLayout; a different layout type at this id throws.
    target.titleBadgeContainer = Utils.castView(Utils.findRequiredView(source, R.id.group_detil_title_badge_container, "field 'titleBadgeContainer'"), R.id.group_detil_title_badge_container, "field 'titleBadgeContainer'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    GroupDetailsHeaderView target = this.target;
    // Only the first unbind succeeds; after that target is null and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.badge = null;
    target.titleBadgeContainer = null;
  }
}
