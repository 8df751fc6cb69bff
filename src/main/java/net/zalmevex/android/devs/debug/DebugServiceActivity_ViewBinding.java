/*
 * Connects DebugServiceActivity's toolbar field and its six click handlers to views under a given
 * root view. The constructor looks up each required view and attaches a debouncing listener that
 * calls the matching handler. Each view is kept in a field so that unbind can detach its listener.
 * unbind nulls target first, so a second call throws.
 */
package net.zalmevex.android.devs.debug;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class DebugServiceActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bindings are active; unbind sets it to null and checks it to detect a repeat
     * call.
     */
    private DebugServiceActivity target;

    /**
     * The six view fields exist only so unbind can remove each listener and drop the reference.
     */
    private View startInitiallyButton;
    private View startButton;
    private View startLimitedButton;
    private View refreshFlagsButton;
    private View updateSettingsButton;
    private View settingsModelButton;

    public DebugServiceActivity_ViewBinding(final DebugServiceActivity target, final View source) {
        this.target = target;

        // Fails when the id is missing or the view is not a Toolbar; the quoted text names the
        // field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        startInitiallyButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_start_refresh_account_service_initially,
                "method 'onStartRefreshAccountServiceInitiallyClicked'"
        );
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one
        // burst of taps starts one refresh.
        startInitiallyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                // The handlers are package-private, so this class must stay in the activity's
                // package.
                target.onStartRefreshAccountServiceInitiallyClicked();
            }
        });

        startButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_start_refresh_account_service,
                "method 'onStartRefreshAccountServiceClicked'"
        );
        startButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                target.onStartRefreshAccountServiceClicked();
            }
        });

        startLimitedButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_start_refresh_account_service_limited,
                "method 'onStartRefreshAccountServiceLimitedClicked'"
        );
        startLimitedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                target.onStartRefreshAccountServiceLimitedClicked();
            }
        });

        refreshFlagsButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_refresh_feature_flags,
                "method 'onRefreshFeatureFlagsClicked'"
        );
        refreshFlagsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                target.onRefreshFeatureFlagsClicked();
            }
        });

        updateSettingsButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_update_settings_model,
                "method 'onUpdateSettingsModelClicked'"
        );
        updateSettingsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                target.onUpdateSettingsModelClicked();
            }
        });

        settingsModelButton = Utils.findRequiredView(
                source,
                R.id.activity_debug_service_settings_model,
                "method 'onSettingsModelClicked'"
        );
        settingsModelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clickView) {
                target.onSettingsModelClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        // Copies the field to a local so it can be nulled before the cleanup below uses the local.
        final DebugServiceActivity target = this.target;
        if (target == null) {
            // Catches a second unbind, or unbind after a failed constructor left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the views are cleared, so a retry after a partial failure reports that
        // bindings are already cleared.
        this.target = null;

        // Clears the activity's toolbar reference, so the activity no longer holds the view after
        // unbinding.
        target.toolbar = null;

        // Removing each listener drops the anonymous class that holds the activity, so the views
        // no longer keep it alive.
        startInitiallyButton.setOnClickListener(null);
        startInitiallyButton = null;
        startButton.setOnClickListener(null);
        startButton = null;
        startLimitedButton.setOnClickListener(null);
        startLimitedButton = null;
        refreshFlagsButton.setOnClickListener(null);
        refreshFlagsButton = null;
        updateSettingsButton.setOnClickListener(null);
        updateSettingsButton = null;
        settingsModelButton.setOnClickListener(null);
        settingsModelButton = null;
    }
}
