/*
 * Fills one member row of the group details list from a UserModel. createViewHolder inflates the
 * member layout into a MemberViewHolder. bindViewHolder then sets the name, premium badge,
 * tracking-mode icon and avatar, and decides whether the remove icon appears. It reads the current
 * user and active group from the application's DataStore and the remove permission from the
 * ServiceLocator's user. Row taps and remove taps go to the MemberActionListener.
 */
package net.zalmevex.android.group.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import groupclicks.PremiumBadgeClickListener;
import imageloader.ImageLoader;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class GroupDetailsAdapterMembers {

	@NonNull
	public final Context context;
	@NonNull
	public final MemberActionListener listener;
	public ImageLoader imageLoader;

	public GroupDetailsAdapterMembers(@NonNull Context context,
		@NonNull MemberActionListener listener) {
		this.context = context;
		this.listener = listener;
		// The image loader is taken from the application component once, here, and reused for
		// every row.
		this.imageLoader = FamilonetApplication.from(context).component.imageLoaderProvider.get();
	}

	public final void bindViewHolder(@NonNull UserModel user,
		@NonNull RecyclerView.ViewHolder holder) {
		MemberViewHolder memberHolder = (MemberViewHolder) holder;
		memberHolder.title.setText(user.getName());
		// The badge shows whether the listed member is premium, regardless of who is viewing.
		memberHolder.premiumImageView.setVisibility(user.isPremium() ? View.VISIBLE : View.GONE);

		DataStore dataStore = FamilonetApplication.from(context).component.dataStore();
		UserModel currentUser = dataStore.getCurrentUser();

		// With no current user or a premium one, the badge gets no click behaviour. Only a
		// non-premium viewer gets the premium prompt listener.
		if (null == currentUser || currentUser.isPremium()) {
			memberHolder.premiumImageView.setClickable(false);
			memberHolder.premiumImageView.setFocusable(false);
		} else {
			memberHolder.premiumImageView.setOnClickListener(new PremiumBadgeClickListener(this, 0));
		}

		// The tracking mode is read for the active group, so the same member can show a different
		// icon in another group.
		UserModel.TrackingMode trackingMode = UserModel.TrackingMode.fromString(
			user.getTrackingMode(dataStore.getActiveGroupId()));
		memberHolder.leftImage.setIcon(trackingMode.getSmallImage());
		imageLoader.load(user).into(memberHolder.leftImage);
		// Whether the viewer may remove members comes from the user manager's flags, not from the
		// DataStore's current user.
		boolean adminMode = services.ServiceLocator.getInstance(context).getUserManager().getUser().getFlags().getRemoveUser();
		boolean isMe = currentUser != null && user.getId().equals(currentUser.getId());

		memberHolder.rightImage.setOnClickListener(v -> listener.onRemoveClick(user));
		// Example: with adminMode true, the remove icon shows on every other member but not on the
		// viewer's own row, where isMe is true. The click listener is set either way, but a GONE
		// view takes no taps.
		memberHolder.rightImage.setVisibility(adminMode && !isMe ? View.VISIBLE : View.GONE);

		memberHolder.view.setOnClickListener(v -> listener.onMemberClick(user));
	}

	@NonNull
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.group_details_adapter_member, parent, false);
		return new MemberViewHolder(view);
	}

	public interface MemberActionListener {
		void onMemberClick(UserModel user);

		void onRemoveClick(UserModel user);
	}

	public static final class MemberViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.group_details_adapter_member) public View view;
		@BindView(R.id.group_details_adapter_member_title) public TextView title;
		@BindView(R.id.group_details_adapter_member_premium_image_view) public ImageView premiumImageView;
		@BindView(R.id.group_details_adapter_member_left_image) public ZalmevexAvatarView leftImage;
		@BindView(R.id.group_details_adapter_member_right_image) public ImageView rightImage;

		public MemberViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
