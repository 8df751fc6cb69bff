/*
 * Renders one card summarising all pending location requests. The constructor keeps the context
 * and a LayoutInflater built from it; createLocationRequestHolder inflates location_request_card
 * with that inflater, and bindLocationRequests fills the card from the whole request list, looking
 * up each request's creator in the application's DataStore to list who asked.
 */
package net.zalmevex.android.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import collections.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import requests.LocationRequestClickHandler;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import text.Strings;

import callbacks.DisposableHandle;

public final class LocationRequestsDelegate {

    @NonNull
    public final Context context;
    @NonNull
    public final LayoutInflater inflater;
    public final DisposableHandle clickListener;

    public LocationRequestsDelegate(@NonNull final Context context, final DisposableHandle clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final void bindLocationRequests(final List<RequestModel> requests, @NonNull final RecyclerView.ViewHolder holder) {
        // When CollectionUtils.isEmpty reports no requests, nothing is written, so a recycled card
        // keeps its previous text and click handler.
        if (!CollectionUtils.isEmpty(requests)) {
            final LocationRequestHolder vh = (LocationRequestHolder) holder;
            vh.parent.setOnClickListener(new LocationRequestClickHandler(this, 3));
            vh.icon.setFillColorRes(R.color.zalmevex_blue);
            // A set collapses repeat creators, so three requests from two people list two names;
            // HashSet order is unspecified, so the names can appear in any order.
            final Set<String> creatorNames = new HashSet<>(requests.size());
            final DataStore data = FamilonetApplication.from(context).component.dataStore();
            for (final RequestModel request : requests) {
                final UserModel creator = request.getCreatorModel(data);
                // Requests whose creator cannot be resolved add no name, though they still count
                // toward the title.
                if (creator == null) continue;
                creatorNames.add(creator.getName());
            }

            vh.description.setText(context.getString(R.string.requested_notification_from, Strings.join(creatorNames, ", ")));
            // The count is the number of requests, not of names: requests from A, A and B pick the
            // plural string with 3 while the description lists two names; exactly one request
            // picks the single string.
            final String title = context.getString(requests.size() > 1 ? R.string.location_request_plural : R.string.location_request_single, requests.size());
            vh.title.setText(title);
        }
    }

    @NonNull
    public final RecyclerView.ViewHolder createLocationRequestHolder(final ViewGroup parent) {
        // Uses the inflater built from the constructor's context rather than one from the parent.
        return new LocationRequestHolder(
            this.inflater.inflate(R.layout.location_request_card, parent, false)
        );
    }

    public static class LocationRequestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.location_request_card)
        public View parent;
        @BindView(R.id.location_request_card_title)
        public TextView title;
        @BindView(R.id.location_request_card_icon)
        public RoundFillImageView icon;
        @BindView(R.id.location_request_card_description)
        public TextView description;

        public LocationRequestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
