/*
 * Binds views from an inflated fragment layout into fields of a MyspinMemberFragment and routes
 * taps on three buttons to its handler methods. The constructor looks up each required view by id,
 * assigns it to the fragment, and keeps the three clickable views in private fields. unbind later
 * clears the fragment's fields and detaches those listeners. The two calls must happen in that
 * order, and unbind works once only: a second call throws.
 */
package net.zalmevex.android.myspin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bosch.myspin.serversdk.maps.MySpinMapView;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;

public final class MyspinMemberFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, so a null value marks bindings already
     * cleared.
     */
    private MyspinMemberFragment target;
    /**
     * Kept apart from the fragment's own field so unbind can still reach the view to remove its
     * listener.
     */
    private View callButtonView;
    private View navButtonView;
    private View backButtonView;

    public MyspinMemberFragment_ViewBinding(final MyspinMemberFragment target, View view) {
        this.target = target;
        // Each lookup throws if the id is absent from the view tree or has the wrong type; the
        // quoted text names the field in that error.
        target.statusTextView = Utils.findRequiredViewAsType(view, R.id.myspin_map_member_status, "field 'statusTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(view, R.id.myspin_map_member_name, "field 'nameTextView'", TextView.class);
        target.mapView = Utils.findRequiredViewAsType(view, R.id.myspin_map, "field 'mapView'", MySpinMapView.class);
        View callButton = Utils.findRequiredView(view, R.id.myspin_fab_call, "field 'callButton' and method 'onCallClicked'");
        target.callButton = callButton;
        callButtonView = callButton;
        // The debouncing listener drops taps that arrive before the main thread runs again, so a
        // fast double tap calls onCallClicked once.
        callButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onCallClicked();
            }
        });
        View navButton = Utils.findRequiredView(view, R.id.myspin_fab_navigate, "field 'navButton' and method 'onNavigateClicked'");
        target.navButton = navButton;
        navButtonView = navButton;
        navButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onNavigateClicked();
            }
        });
        target.noConnectionView = Utils.findRequiredView(view, R.id.myspin_no_internet, "field 'noConnectionView'");
        target.noConnectionTextView = Utils.findRequiredViewAsType(view, R.id.myspin_no_connection_label, "field 'noConnectionTextView'", TextView.class);
        target.accuracyTextView = Utils.findRequiredViewAsType(view, R.id.myspin_map_member_accuracy, "field 'accuracyTextView'", TextView.class);
        target.addressTextView = Utils.findRequiredViewAsType(view, R.id.myspin_map_member_address, "field 'addressTextView'", TextView.class);
        target.ageRelativeTimeTextView = Utils.findRequiredViewAsType(view, R.id.myspin_map_member_age, "field 'ageRelativeTimeTextView'", RelativeTimeTextView.class);
        // The back button has only a click method on the fragment and no field, so this binding is
        // its only stored reference.
        View backButton = Utils.findRequiredView(view, R.id.myspin_back, "method 'onBackClicked'");
        backButtonView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        MyspinMemberFragment target = this.target;
        // A null target means unbind already ran for this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else so any later unbind call fails the guard above.
            this.target = null;
            target.statusTextView = null;
            target.nameTextView = null;
            target.mapView = null;
            target.callButton = null;
            target.navButton = null;
            target.noConnectionView = null;
            target.noConnectionTextView = null;
            target.accuracyTextView = null;
            target.addressTextView = null;
            target.ageRelativeTimeTextView = null;
            // Setting a null listener stops the view from holding the listener, whose closure
            // refers to the fragment.
            this.callButtonView.setOnClickListener(null);
            this.callButtonView = null;
            this.navButtonView.setOnClickListener(null);
            this.navButtonView = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
        }
    }
}
