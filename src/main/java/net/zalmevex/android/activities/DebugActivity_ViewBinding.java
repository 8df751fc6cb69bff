/*
 * Binds DebugActivity's toolbar into its field and attaches fifteen click listeners to views
 * looked up by id in the source view, each listener calling one activity method. Every clickable
 * view is kept in a field of this binding so that unbind can later remove its listener. unbind may
 * be called once per binding: it clears the toolbar field, detaches all fifteen listeners and
 * nulls the stored views, so those views no longer reference the activity.
 */
package net.zalmevex.android.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public final class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  public DebugActivity target;

  /**
   * The fifteen view fields below exist only for unbind, which uses them to remove each listener
   * without looking the views up again.
   */
  public View appDetailsView;

  public View geofencingProcessorView;

  public View startRefreshAccountServiceInitiallyView;

  public View startRefreshAccountServiceView;

  public View startRefreshAccountServiceLimitedView;

  public View refreshFeatureFlagsView;

  public View refreshSettingsModelView;

  public View settingsModelView;

  public View featureFlagsView;

  public View userModelView;

  public View refreshAuthTokenView;

  public View refreshPushTokenView;

  public View shareJwtView;

  public View consistencyModelView;

  public View heartbeatView;

  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is the only view stored in the activity; it is looked up and cast to Toolbar,
    // and the lookup throws if the id is absent or the type differs.
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each click view is looked up, remembered, then given a listener; the description string
    // names the activity method and appears in the error if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.activity_debug_android_app_details, "method 'onAndroidAppDetailsClicked'");
    appDetailsView = view;
    view.setOnClickListener(new AndroidAppDetailsClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugGeofencingProcessor, "method 'onGeofencingProcessorClicked'");
    geofencingProcessorView = view;
    view.setOnClickListener(new GeofencingProcessorClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugStartRefreshAccountServiceInitially, "method 'onStartRefreshAccountServiceInitiallyClicked'");
    startRefreshAccountServiceInitiallyView = view;
    view.setOnClickListener(new StartRefreshAccountServiceInitiallyClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugStartRefreshAccountService, "method 'onStartRefreshAccountServiceClicked'");
    startRefreshAccountServiceView = view;
    view.setOnClickListener(new StartRefreshAccountServiceClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugStartRefreshAccountServiceLimited, "method 'onStartRefreshAccountServiceLimitedClicked'");
    startRefreshAccountServiceLimitedView = view;
    view.setOnClickListener(new StartRefreshAccountServiceLimitedClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugRefreshFeatureFlags, "method 'onRefreshFeatureFlagsClicked'");
    refreshFeatureFlagsView = view;
    view.setOnClickListener(new RefreshFeatureFlagsClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugRefreshSettingsModel, "method 'onRefreshSettingsModelClicked'");
    refreshSettingsModelView = view;
    view.setOnClickListener(new RefreshSettingsModelClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugSettingsModel, "method 'onSettingsModelClicked'");
    settingsModelView = view;
    view.setOnClickListener(new SettingsModelClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugFeatureFlags, "method 'onFeatureFlagsModelClicked'");
    featureFlagsView = view;
    view.setOnClickListener(new FeatureFlagsModelClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugUserModel, "method 'onUserModelClicked'");
    userModelView = view;
    view.setOnClickListener(new UserModelClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugRefreshAuthToken, "method 'onRefreshAuthTokenClicked'");
    refreshAuthTokenView = view;
    view.setOnClickListener(new RefreshAuthTokenClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugRefreshPushToken, "method 'onRefreshPushTokenClicked'");
    refreshPushTokenView = view;
    view.setOnClickListener(new RefreshPushTokenClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugShareJwt, "method 'onShareJwtClicked'");
    shareJwtView = view;
    view.setOnClickListener(new ShareJwtClickListener(target));
    // This binding and the next use method names without the on...Clicked form, but they are wired
    // the same way.
    view = Utils.findRequiredView(source, R.id.activityDebugConsistencyModel, "method 'updateConsistencyModel'");
    consistencyModelView = view;
    view.setOnClickListener(new ConsistencyModelClickListener(target));
    view = Utils.findRequiredView(source, R.id.activityDebugRunHeartbeat, "method 'runHeartbeat'");
    heartbeatView = view;
    view.setOnClickListener(new HeartbeatClickListener(target));
  }

  @Override
  public final void unbind() {
    DebugActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the teardown, so the binding counts as cleared while the remaining steps run
    // on the local copy.
    this.target = null;

    target.toolbar = null;

    // Detaching each listener drops its reference to the activity; the stored view field is then
    // cleared so this binding keeps no views.
    appDetailsView.setOnClickListener(null);
    appDetailsView = null;
    geofencingProcessorView.setOnClickListener(null);
    geofencingProcessorView = null;
    startRefreshAccountServiceInitiallyView.setOnClickListener(null);
    startRefreshAccountServiceInitiallyView = null;
    startRefreshAccountServiceView.setOnClickListener(null);
    startRefreshAccountServiceView = null;
    startRefreshAccountServiceLimitedView.setOnClickListener(null);
    startRefreshAccountServiceLimitedView = null;
    refreshFeatureFlagsView.setOnClickListener(null);
    refreshFeatureFlagsView = null;
    refreshSettingsModelView.setOnClickListener(null);
    refreshSettingsModelView = null;
    settingsModelView.setOnClickListener(null);
    settingsModelView = null;
    featureFlagsView.setOnClickListener(null);
    featureFlagsView = null;
    userModelView.setOnClickListener(null);
    userModelView = null;
    refreshAuthTokenView.setOnClickListener(null);
    refreshAuthTokenView = null;
    refreshPushTokenView.setOnClickListener(null);
    refreshPushTokenView = null;
    shareJwtView.setOnClickListener(null);
    shareJwtView = null;
    consistencyModelView.setOnClickListener(null);
    consistencyModelView = null;
    // The heartbeat view is released last, matching the order in which the constructor bound the
    // views.
    heartbeatView.setOnClickListener(null);
    heartbeatView = null;
  }
}
