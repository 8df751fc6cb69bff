/*
 * Binds the two image views of a ZalmevexAvatarView from a source view by id and later releases
 * them. The constructor stores the target and fills both fields; unbind clears them and the stored
 * target.
 */
package net.zalmevex.android.ui.widget.imageview;

import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public final class ZalmevexAvatarView_ViewBinding implements Unbinder {
  public ZalmevexAvatarView target;

  public ZalmevexAvatarView_ViewBinding(ZalmevexAvatarView target, View source) {
    this.target = target;

    // The cast target is RoundImageView, not the plain ImageView used for the icon.
    target.avatarImageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.avatar_view, "field 'avatarImageView'"), R.id.avatar_view, "field 'avatarImageView'", RoundImageView.class);
    target.iconImageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.icon_view, "field 'iconImageView'"), R.id.icon_view, "field 'iconImageView'", ImageView.class);
  }

  @Override
  public final void unbind() {
    ZalmevexAvatarView target = this.target;
    // A second unbind call throws here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.iconImageView = null;
  }
}
