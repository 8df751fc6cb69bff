/*
 * Binds an InvitationSettingsViewHolder to its row view. The constructor finds the title TextView
 * and the avatar ImageView by id and stores them in the holder, and unbind sets both back to null.
 * ButterKnife.bind, called in the holder's constructor, creates this binding.
 */
package net.zalmevex.android.feature.places.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class PlaceSettingsInvitationDelegate$InvitationSettingsViewHolder_ViewBinding implements Unbinder {
	private PlaceSettingsInvitationDelegate.InvitationSettingsViewHolder target;

	public PlaceSettingsInvitationDelegate$InvitationSettingsViewHolder_ViewBinding(PlaceSettingsInvitationDelegate.InvitationSettingsViewHolder target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.place_settings_invitation_title, "field 'title'", TextView.class);
		target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.place_settings_invitation_image, "field 'avatarImageView'", ImageView.class);
	}

	@Override
	public final void unbind() {
		PlaceSettingsInvitationDelegate.InvitationSettingsViewHolder target = this.target;
		// A second unbind throws here, because the first call has already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.avatarImageView = null;
	}
}
