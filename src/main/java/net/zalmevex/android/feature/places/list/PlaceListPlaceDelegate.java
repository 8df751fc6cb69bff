/*
 * Renders one place as a card in the places list. bindHolder fills the icon with the place's color
 * and category icon, sets the title and address, writes a label counting the members present, and
 * fills a horizontal strip of member avatars. Card clicks and overflow clicks go to PlaceClick and
 * PlaceOverflowClick, which receive this delegate and the zone or the item. The category icons and
 * avatar loader come from the application's dependency component when the delegate is built. The
 * avatar strip gets a new inner adapter on each bind; it reads item.members directly and shows a
 * single placeholder when nobody is present.
 */
package net.zalmevex.android.feature.places.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import di.ApplicationComponent;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

import placeui.CategoryIcons;

import placeactions.PlaceClick;
import placeactions.PlaceOverflowClick;

import events.EventSink;

import images.AvatarLoader;

public final class PlaceListPlaceDelegate {
    public final LayoutInflater inflater;
    @NonNull
    public final Context context;
    public final EventSink<ZoneModel> onPlaceSelected;
    public final EventSink<ZoneModel> onPlaceAction;

    /**
     * Loads member avatars into the strip; it is taken from the component once per delegate.
     */
    public AvatarLoader imageLoader;
    public CategoryIcons categoryIcons;

    public PlaceListPlaceDelegate(@NonNull Context context,
                                  EventSink<ZoneModel> onPlaceSelected, EventSink<ZoneModel> onPlaceAction) {
        ApplicationComponent app = FamilonetApplication.from(context).component;
        categoryIcons = app.categoryIconsProvider.get();
        imageLoader = app.imageLoaderProvider.get();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.onPlaceSelected = onPlaceSelected;
        this.onPlaceAction = onPlaceAction;
    }

    public final void bindHolder(PlaceListPresenter.PlaceItem item, @NonNull RecyclerView.ViewHolder holder) {
        final ZoneModel model = item.zone;
        PlaceViewHolder vh = (PlaceViewHolder) holder;
        vh.parent.setOnClickListener(new PlaceClick(this, model, 0));
        vh.imageView.setFillColorString(model.color());
        // The icon is filled with the zone's color string, and the category only chooses which
        // image resource is drawn on top.
        vh.imageView.setImageResource(categoryIcons.iconFor(model.category()));
        vh.textViewName.setText(model.title());
        vh.textViewAddress.setText(model.address());
        vh.overflowMenu.setOnClickListener(new PlaceOverflowClick(this, item, 0));
        // The label has three cases: 1 uses the singular string, and 2 or more passes the count as
        // the format argument of the plural string, so 3 fills in 3. 0 shows the no-one-here text.
        final int memberCount = item.members.size();
        if (memberCount == 1) {
            vh.textViewFriendsLabel.setText(R.string.create_place_card_friends_there_singular);
        } else if (memberCount > 0) {
            vh.textViewFriendsLabel.setText(context.getString(R.string.create_place_card_friends_there, memberCount));
        } else {
            vh.textViewFriendsLabel.setText(R.string.create_place_card_no_one_here);
        }
        // A new layout manager and adapter are set on every bind, so a recycled card never shows
        // the previous place's avatars.
        vh.membersContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        vh.membersContainer.setAdapter(new RecyclerView.Adapter() {
            @Override
            public final MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MemberViewHolder(inflater.inflate(R.layout.place_card_member, parent, false));
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The cast expects the place_card_member layout's root to be a RoundImageView,
                // which is then used through the AppCompatImageView type.
                final AppCompatImageView icon = (RoundImageView) holder.itemView;
                // With no members, getItemCount reports 1, and that one position shows the
                // placeholder drawable instead of an avatar.
                if (item.members.size() > 0) {
                    // Each member is cast to UserModel before it goes to the avatar loader, so
                    // item.members must hold UserModel elements.
                    imageLoader.load((UserModel) item.members.get(position))
                            .into(icon);
                } else {
                    // Placeholder shown when nobody is at the place
                    icon.setImageResource(R.drawable.place_contacts_empty);
                }
            }

            @Override
            public final int getItemCount() {
                final int size = item.members.size();
                // Example: 0 members give 1 row, the placeholder, and 4 members give 4 avatar
                // rows.
                return size == 0 ? 1 : size;
            }
        });
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PlaceViewHolder(inflater.inflate(R.layout.place_card, parent, false));
    }

    /**
     * Holds nothing besides the item view; onBindViewHolder reaches the image through itemView
     * directly.
     */
    public static final class MemberViewHolder extends RecyclerView.ViewHolder {

        public MemberViewHolder(final View view) {
            super(view);
        }
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_card)
        public View parent;
        @BindView(R.id.place_card_icon)
        public RoundFillImageView imageView;
        @BindView(R.id.place_card_name)
        public TextView textViewName;
        @BindView(R.id.place_card_address)
        public TextView textViewAddress;
        @BindView(R.id.place_card_friends_label)
        public TextView textViewFriendsLabel;
        @BindView(R.id.place_card_overflow_menu)
        public View overflowMenu;
        @BindView(R.id.place_card_members_container)
        public RecyclerView membersContainer;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
