/*
 * Connects eight view fields of a GroupPickerActivity and nulls them again in unbind. The eight
 * fields are the group list, toolbar, empty-state view, progress bar, swipe-refresh layout, root,
 * content and toolbar logo. Each one is looked up by id under source and cast to its declared
 * type, and no listeners are set.
 */
package net.zalmevex.android.activities;

import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.group.picker.GroupPickerEmptyStateView;
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout;

public class GroupPickerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and the null check at the start of unbind relies on it.
   */
  public GroupPickerActivity target;

  public GroupPickerActivity_ViewBinding(GroupPickerActivity target, View source) {
    this.target = target;

    // Each lookup passes the id twice, once to find the view and once to castView, together with a
    // label naming the target field.
    target.listGroups = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_list, "field 'listGroups'"), R.id.group_picker_list, "field 'listGroups'", RecyclerView.class);
    target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vwEmptyState = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_empty_state, "field 'vwEmptyState'"), R.id.group_picker_empty_state, "field 'vwEmptyState'", GroupPickerEmptyStateView.class);
    target.vwLoading = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_loading, "field 'vwLoading'"), R.id.group_picker_loading, "field 'vwLoading'", ProgressBar.class);
    target.swipeRefreshLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.group_picker_swipe_refresh_layout, "field 'swipeRefreshLayout'", ZalmevexSwipeRefreshLayout.class);
    target.root = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_root, "field 'root'"), R.id.group_picker_root, "field 'root'", CoordinatorLayout.class);
    target.content = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_picker_content, "field 'content'"), R.id.group_picker_content, "field 'content'", RelativeLayout.class);
    target.toolbarGroupPickerLogo = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar_group_picker_logo, "field 'toolbarGroupPickerLogo'"), R.id.toolbar_group_picker_logo, "field 'toolbarGroupPickerLogo'", ImageView.class);
  }

  @Override
  public final void unbind() {
    // A second unbind finds target already null and throws before any field is touched.
    GroupPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eight fields the constructor filled. A field added to one list must also be
    // added to the other.
    target.listGroups = null;
    target.toolbar = null;
    target.vwEmptyState = null;
    target.vwLoading = null;
    target.swipeRefreshLayout = null;
    target.root = null;
    target.content = null;
    target.toolbarGroupPickerLogo = null;
  }
}
