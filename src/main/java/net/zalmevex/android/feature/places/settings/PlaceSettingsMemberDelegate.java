/*
 * Adapter delegate for the member rows on the place settings screen: createViewHolder inflates a
 * row and binds it through ButterKnife. bindViewHolder shows a member's name, avatar and
 * tracking-mode icon, plus the in and out notification switches from a PlaceSettingsNotify. The
 * DataStore and ImageLoader come from the application component at construction, and each switch
 * listener is built from this delegate together with the bound PlaceSettingsNotify.
 */
package net.zalmevex.android.feature.places.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import component.AppComponent;

import images.ImageLoader;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import placesettings.NotifyInChangeListener;
import placesettings.NotifyOutChangeListener;
import placesettings.PlaceSettingsNotify;

public final class PlaceSettingsMemberDelegate {

    public DataStore dataStore;
    public ImageLoader imageLoader;

    @NonNull
    public final PlaceMemberListener memberListener;

    @NonNull
    public final PlaceMemberSwitchListener switchListener;

    @NonNull
    public final LayoutInflater inflater;

    public PlaceSettingsMemberDelegate(@NonNull Context context, @NonNull PlaceMemberListener memberListener, @NonNull PlaceMemberSwitchListener switchListener) {
        this.inflater = LayoutInflater.from(context);
        this.memberListener = memberListener;
        this.switchListener = switchListener;

        AppComponent appComponent = FamilonetApplication.fromContext(context).component;
        this.dataStore = appComponent.dataStoreProvider.get();
        this.imageLoader = appComponent.imageLoaderProvider.get();
    }

    /**
     * Callers pass holders made by createViewHolder, and a null settings object leaves the row
     * showing its previous member and listeners.
     */
    public void bindViewHolder(PlaceSettingsNotify placeSettingsNotify, @NonNull RecyclerView.ViewHolder viewHolder) {
        PlaceSettingsViewHolder holder = ((PlaceSettingsViewHolder) viewHolder);
        if (placeSettingsNotify != null) {

            // Listeners are removed before setChecked because CompoundButton reports programmatic
            // changes to its listener. Without this, restoring a recycled row's state would fire
            // the previous row's listener with the previous PlaceSettingsNotify.
            holder.switchViewIn.setOnCheckedChangeListener(null);
            holder.switchViewOut.setOnCheckedChangeListener(null);

            holder.switchViewIn.setChecked(placeSettingsNotify.notifyIn);
            // A fresh listener for each bind ties each switch to the PlaceSettingsNotify now
            // shown, and it is attached only after the stored state is applied.
            holder.switchViewIn.setOnCheckedChangeListener(new NotifyInChangeListener(this, placeSettingsNotify));

            holder.switchViewOut.setChecked(placeSettingsNotify.notifyOut);
            holder.switchViewOut.setOnCheckedChangeListener(new NotifyOutChangeListener(this, placeSettingsNotify));

            String name = placeSettingsNotify.user.getName();

            holder.title.setText(name);

            imageLoader.load(placeSettingsNotify.user).into(holder.avatarImageView);

            // The tracking mode is read for the data store's active group, so the same user can
            // show a different small icon after the active group changes.
            UserModel.TrackingMode trackingMode = placeSettingsNotify.user.getTrackingMode(dataStore.getActiveGroup());
            holder.avatarImageView.setIcon(trackingMode.getSmallImage());

        }
    }

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PlaceSettingsViewHolder(inflater.inflate(R.layout.place_settings_member, parent, false));
    }


    public static class PlaceSettingsViewHolder extends RecyclerView.ViewHolder {

        @BindView
        public ZalmevexAvatarView avatarImageView;

        @BindView
        public TextView title;

        @BindView
        public CompoundButton switchViewIn;

        @BindView
        public CompoundButton switchViewOut;

        public PlaceSettingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface PlaceMemberListener {

    }

    public interface PlaceMemberSwitchListener {

    }
}
