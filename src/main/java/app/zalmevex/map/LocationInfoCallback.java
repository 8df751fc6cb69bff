/*
 * An address lookup callback for FamilyMapFragment that fills a title view and a relative-time
 * view from a LocationModel. On both outcomes it first calls swapVisibility with false on the
 * title view and the container, then writes the formatted title and the date from
 * getMeasuredOrDate.
 */
package app.zalmevex.map;

import android.view.View;
import android.widget.TextView;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;

import formatting.TitleFormatter;
import location.AddressCallback;
import app.logging.Logger2;

public final class LocationInfoCallback implements AddressCallback {
    public final FamilyMapFragment fragment;
    public final TextView addressView;
    public final View container;
    public final RelativeTimeTextView timeView;

    public LocationInfoCallback(FamilyMapFragment fragment, TextView addressView, View container, RelativeTimeTextView timeView) {
        this.fragment = fragment;
        this.addressView = addressView;
        this.container = container;
        this.timeView = timeView;
    }

    @Override
    public final void onSuccess(LocationModel locationModel) {
        final FamilyMapFragment familyMapFragment = this.fragment;
        final TextView textView = this.addressView;
        final View view = this.container;
        final RelativeTimeTextView relativeTimeTextView = this.timeView;
        familyMapFragment.getClass();
        FamilyMapFragment.swapVisibility(textView, view, false);
        // On success, exceptions from formatting the title or setting the date are logged rather
        // than passed back to the caller.
        try {
            if (textView != null) {
                TitleFormatter.applyTo(familyMapFragment.getContext(), locationModel, textView);
            }
            relativeTimeTextView.setDate(locationModel.getMeasuredOrDate());
        } catch (Exception e) {
            Logger2.warn(e);
        }
    }

    @Override
    public final void onFailure(LocationModel locationModel) {
        final FamilyMapFragment familyMapFragment = this.fragment;
        final TextView textView = this.addressView;
        final View view = this.container;
        final RelativeTimeTextView relativeTimeTextView = this.timeView;
        familyMapFragment.getClass();
        FamilyMapFragment.swapVisibility(textView, view, false);
        // On failure, the title comes from TitleFormatter.format with the activity as context;
        // both views are null-checked and no exceptions are caught.
        if (textView != null) {
            textView.setText(TitleFormatter.format(familyMapFragment.getActivity(), locationModel));
        }
        if (relativeTimeTextView != null) {
            relativeTimeTextView.setDate(locationModel.getMeasuredOrDate());
        }
    }
}
