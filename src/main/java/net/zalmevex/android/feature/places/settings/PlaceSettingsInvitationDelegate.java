/*
 * Renders invitation rows in a RecyclerView through the AdapterDelegate interface. The delegate
 * inflates the place_settings_invitation layout into a view holder whose views ButterKnife fills.
 * bind then writes an invitation's name into the title and loads its avatar with the injected
 * ImageLoader.
 */
package net.zalmevex.android.feature.places.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.AdapterDelegate;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.model.InvitationModel;

public final class PlaceSettingsInvitationDelegate implements AdapterDelegate<InvitationModel> {

	/**
	 * The application component sets this in the constructor, so it is ready before bind uses it.
	 */
	@Inject ImageLoader imageLoader;
	private final LayoutInflater inflater;

	public PlaceSettingsInvitationDelegate(Context context) {
		inflater = LayoutInflater.from(context);
		FamilonetApplication.get(context).component.inject(this);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row the parent's layout params but
		// leaves attaching it to the RecyclerView.
		return new InvitationSettingsViewHolder(inflater.inflate(R.layout.place_settings_invitation, parent, false));
	}

	public final void bind(InvitationModel item, RecyclerView.ViewHolder holder) {
		// The cast assumes the holder came from this delegate's onCreateViewHolder; any other
		// holder type throws ClassCastException.
		InvitationSettingsViewHolder viewHolder = (InvitationSettingsViewHolder) holder;
		// A null item leaves the row showing whatever was bound before.
		if (item == null) {
			return;
		}

		String title = item.getName();
		viewHolder.title.setText(title);
		imageLoader.load(item).into(viewHolder.avatarImageView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
		bind(null, viewHolder);
	}

	static class InvitationSettingsViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.place_settings_invitation_title) TextView title;
		@BindView(R.id.place_settings_invitation_image) ImageView avatarImageView;

		InvitationSettingsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
