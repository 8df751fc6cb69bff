/*
 * Hands a recommendation row's single root view to its holder and takes it back again. The
 * constructor stores the view found by id in source as root; unbind clears it once and throws if
 * called again.
 */
package net.zalmevex.android.group.picker;

import binding.ViewFinder;

import android.view.View;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class GroupPickerRecommend$RecommendHolder_ViewBinding implements Unbinder {
  public GroupPickerRecommend.RecommendHolder target;

  public GroupPickerRecommend$RecommendHolder_ViewBinding(GroupPickerRecommend.RecommendHolder target,
      View source) {
    this.target = target;

    target.root = ViewFinder.findRequiredView(source, R.id.group_picker_recommend, "field 'root'");
  }

  @Override
  public final void unbind() {
    GroupPickerRecommend.RecommendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
