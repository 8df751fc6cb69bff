/*
 * Binding helper for the empty-state view. The constructor looks up five required child views by
 * id, casts each to its widget type and stores it in the view's fields, and unbind nulls the same
 * five. A missing id or a view of another type makes the constructor throw, so the layout must
 * keep all five ids.
 */
package net.zalmevex.android.group.picker;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class GroupPickerEmptyStateView_ViewBinding implements Unbinder {
  private GroupPickerEmptyStateView target;

  public GroupPickerEmptyStateView_ViewBinding(GroupPickerEmptyStateView target, View source) {
    this.target = target;

    target.btnAddGroup = Utils.findRequiredViewAsType(source, R.id.group_picker_empty_state_btn, "field 'btnAddGroup'", FloatingActionButton.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.group_picker_empty_state_description, "field 'txtDescription'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.group_picker_empty_state_title, "field 'txtTitle'", TextView.class);
    target.imgvBottom = Utils.findRequiredViewAsType(source, R.id.group_picker_empty_state_bottom_image, "field 'imgvBottom'", ImageView.class);
    target.btnNavDrawer = Utils.findRequiredViewAsType(source, R.id.group_picker_empty_state_nav_drawer, "field 'btnNavDrawer'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    GroupPickerEmptyStateView target = this.target;
    // Clearing target before the fields makes unbind one-shot, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddGroup = null;
    target.txtDescription = null;
    target.txtTitle = null;
    target.imgvBottom = null;
    target.btnNavDrawer = null;
  }
}
