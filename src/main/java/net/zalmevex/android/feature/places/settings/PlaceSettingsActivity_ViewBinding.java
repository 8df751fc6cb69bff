/*
 * Binds PlaceSettingsActivity's toolbar, recycler view and done button from the given source view
 * and attaches a listener whose a() calls onDoneButtonClicked. The button view is kept in a field
 * so unbind can remove its click listener after clearing the three activity fields. The activity
 * field acts as the bound flag, so a second unbind throws IllegalStateException.
 */
package net.zalmevex.android.feature.places.settings;

import a4.b_2;
import a4.c_2;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class PlaceSettingsActivity_ViewBinding implements Unbinder {

    public PlaceSettingsActivity activity;

    public View doneButtonView;

    public PlaceSettingsActivity_ViewBinding(final PlaceSettingsActivity activity, View source) {
        this.activity = (PlaceSettingsActivity) activity;

        activity.toolbar = c_2.a(c_2.b(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.recyclerView = c_2.a(c_2.b(source, R.id.activity_place_settings_recycler_view, "field 'recyclerView'"), R.id.activity_place_settings_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The button's view is obtained once and reused both for the typed field and for attaching
        // the listener, so both refer to the same view.
        final View doneButtonView = c_2.b(source, R.id.activity_place_settings_done_button, "field 'doneButton' and method 'onDoneButtonClicked'");
        activity.doneButton = c_2.a(doneButtonView, R.id.activity_place_settings_done_button, "field 'doneButton'", Button.class);
        this.doneButtonView = doneButtonView;
        doneButtonView.setOnClickListener(new b_2() {
            @Override
            public final void a() {
                activity.onDoneButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceSettingsActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.toolbar = null;
        activity.recyclerView = null;
        activity.doneButton = null;

        ((View) this.doneButtonView).setOnClickListener((View.OnClickListener) null);
        this.doneButtonView = null;
    }
}
