/*
 * A three-button picker for the user's tracking mode in the active group. onFinishInflate wires
 * the buttons and shows the stored mode. Each tap goes through selectMode, which sends some users
 * to the paywall. It then reaches setCurrentSelectedMode, which shows the mode, asks for location
 * permission or saves it. Because highlightButton toggles a button, the old mode must be
 * un-highlighted before the new one is shown. While the view is attached, a stream from the client
 * provider's slot feeds a TrackingModeObserver.
 */
package net.zalmevex.android.ui.widget;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import entry.EntryPoint;

import compat.ColorCompat;

import permissions.LocationPermissions;

import app.util2.AppUtils;

import app.alerts.ClientProvider;

import camera.capture.ExecutorProvider;

import streams.SlotStream;

import app.activities.listeners.BaseActivity;

import app.account2.UserTrackingUpdater;
import app.account2.MultiCallback;

import navigation.FlowNavigator;

import app.util5.ContextUtils;

import app.logging.Logger2;

import app.callbacks.CallbackDispatcher;

import app.places2.ActionTask;

import livedata.LiveDataSlot;

import app.injection2.AppComponent;

import controls.ModeButton;
import controls.TrackingModeObserver;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.HashMap;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.UpsellProductType;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;

public class TrackingModeSwitch extends LinearLayout {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the slot subscription and any running update. clear, not dispose, keeps it usable
     * after a later reattach.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final UserTrackingUpdater trackingUpdater;
    @NonNull
    public final DataStore dataStore;
    @NonNull
    public final Scheduler scheduler;
    @NonNull
    public final ClientProvider stateHolder;
    @NonNull
    public final Context context;
    public ModeButton anytimeButton;
    public ModeButton neverButton;
    public ModeButton placesButton;
    /**
     * Null until the first showMode; setCurrentSelectedMode treats null as a first display.
     */
    public UserModel.TrackingMode currentMode;
    public TextView modeText;
    public ProgressBar progressBar;

    public TrackingModeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        trackingUpdater = appComponent.trackingUpdater.get();
        dataStore = appComponent.provideStore.get();
        scheduler = appComponent.mainSchedulerProvider.get();
        stateHolder = appComponent.clientProvider.get();

        inflate(context, 2131558601, this);

        currentMode = null;
        this.context = context;
    }

    private void setCurrentSelectedMode(@NonNull final UserModel.TrackingMode trackingMode) {
        // A first display only highlights and labels the mode, with no save and no permission
        // prompt.
        if (currentMode == null) {
            showMode(trackingMode);
        } else if (!TextUtils.equals(trackingMode.toString(), currentMode.toString())) {
            CircleModel group = dataStore.getActiveGroup();
            if (group != null) {
                // highlightButton toggles, so calling it on the mode now shown removes that
                // highlight before showMode highlights the new one.
                highlightButton(currentMode);
                showMode(trackingMode);
                // The flag is written before branching, so this branch runs once per group id.
                // With any location permission, a TrackingModeObserver is passed to an
                // ExecutorProvider; otherwise permission is requested unless the activity's intent
                // carries the overlay extra.
                if (!FamilonetPreferences.didShowTrackingModeDialogForGroup(context, group.getId())) {
                    FamilonetPreferences.setShowedTrackingModeDialogForTheFirstTimeForGroup(context, group.getId());
                    if (LocationPermissions.hasAnyLocationPermission(context)) {
                        ExecutorProvider executorProvider = new ExecutorProvider(context);
                        executorProvider.execute(context, new TrackingModeObserver(this));
                    } else if (!((BaseActivity) ContextUtils.getActivity(getContext())).getIntent().hasExtra("extra-force-location-permission-overlay")) {
                        ((BaseActivity) ContextUtils.getActivity(getContext())).requestLocationPermission(1);
                    }
                } else {
                    // without location permission the user's stored mode is shown again
                    if (trackingMode.requiresLocationPermission && !LocationPermissions.hasAnyLocationPermission(context)) {
                        final UserModel currentUser = dataStore.getCurrentUser();
                        @NonNull final UserModel.TrackingMode currentMode = currentUser.getTrackingMode(group);
                        // this.currentMode is now the tapped mode, so this un-highlights it and
                        // showMode restores the stored one. Example: stored A, tapped B gives A
                        // reset, B shown, B reset, A shown, then a permission request.
                        highlightButton(this.currentMode);
                        showMode(currentMode);
                        ((BaseActivity) ContextUtils.getActivity(getContext())).requestLocationPermission(1);
                    } else {
                        saveTrackingMode(group, trackingMode);
                    }
                }
            }
        }
    }

    /**
     * group must be non-null because its id is read, and nothing happens without a current user.
     * The map holds only this group's entry. The progress bar gets an 800 ms enter animation, and
     * the returned disposable is kept so that detaching cancels the request.
     */
    public final void saveTrackingMode(final CircleModel group, final UserModel.TrackingMode trackingMode) {
        UserModel currentUser = dataStore.getCurrentUser();
        if (currentUser != null) {
            HashMap<String, String> trackingModeMap = new HashMap<>();
            trackingModeMap.put(group.getId(), trackingMode.toString());
            AppUtils.playEnterAnimation(progressBar, 800, 0);

            Disposable observer = trackingUpdater.updateTracking(currentUser, trackingModeMap, false,
                    new ActionTask(this, 3),
                    new MultiCallback(15, this, group));

            disposables.add(observer);
        }
    }

    /**
     * Maps each listed mode to its button; any other constant throws.
     */
    public final ModeButton buttonFor(UserModel.TrackingMode mode) {
        switch (mode) {
            case ANYTIME:
                return anytimeButton;
            case PLACES:
                return placesButton;
            case NEVER:
                return neverButton;
            default:
                throw new IllegalArgumentException("invalid tracking mode");
        }
    }

    /**
     * currentMode is set last, after the highlight and the label show the new mode.
     */
    public final void showMode(UserModel.TrackingMode trackingMode) {
        highlightButton(trackingMode);
        modeText.setText(trackingMode.getString());
        currentMode = trackingMode;
    }

    public final void highlightButton(UserModel.TrackingMode trackingMode) {
        // The cast requires the layout's mode buttons to be RoundImageButtons.
        RoundImageButton button = (RoundImageButton) buttonFor(trackingMode);
        boolean highlighted = button.highlighted;
        if (highlighted) {
            // an already highlighted button is reset instead
            button.reset();
            return;
        } else if (!highlighted) {
            // Scales from 1.0 to 1.1, the reverse of reset, and applies the highlight colours.
            AppUtils.playScaleAnimation(button, 1.0f, 1.1f, 0, new AccelerateDecelerateInterpolator());
            button.backgroundDrawable.setColor(ColorCompat.getColor(button.context, 2131099838));
            button.iconDrawable.setColorFilter(ColorCompat.getColor(button.context, 2131099890), PorterDuff.Mode.SRC_ATOP);
        }
        button.highlighted = true;
    }

    public final void selectMode(UserModel.TrackingMode trackingMode) {
        UserModel currentUser = dataStore.getCurrentUser();
        // Only premium users, or users whose upsell marks invisible mode, get through. Everyone
        // else sees the paywall, whichever mode was tapped.
        if (UpsellProductType.INSTANCE.isUpsellInvisibleMode(currentUser.getUpsale()) || currentUser.isPremium())  {
            setCurrentSelectedMode(trackingMode);
        } else {
            Logger2.debug("[FO] startInvisibleMode");
            FlowNavigator.startPaywall(context, EntryPoint.INVISIBLE_MODE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribed on every attach. Events arrive on the injected scheduler, and errors go to a
        // CallbackDispatcher with code 14.
        LiveDataSlot slot = stateHolder.slot;
        Disposable disposable = new SlotStream(slot, 0)
                .observeOn(scheduler)
                .subscribe(new TrackingModeObserver(this), new CallbackDispatcher(14));
        disposables.add(disposable);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing disposes the slot subscription and any in-flight update, so no callback reaches
        // a detached view.
        disposables.clear();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        anytimeButton = findViewById(R.id.tracking_mode_switch_anytime);
        placesButton = findViewById(R.id.tracking_mode_switch_places);
        neverButton = findViewById(R.id.tracking_mode_switch_never);
        modeText = findViewById(R.id.common_tracking_mode_switch_text);
        progressBar = findViewById(R.id.common_tracking_mode_switch_progress_bar);

        anytimeButton.setOnClickListener(v -> selectMode(UserModel.TrackingMode.ANYTIME));
        placesButton.setOnClickListener(v -> selectMode(UserModel.TrackingMode.PLACES));
        neverButton.setOnClickListener(v -> selectMode(UserModel.TrackingMode.NEVER));

        // A null mode leaves all buttons plain and currentMode null.
        @Nullable final UserModel.TrackingMode mode = dataStore.getTrackingModeForUserInActiveGroup();

        if (mode != null) {
            // without full location permission the mode is switched to ANYTIME and saved
            if (mode.requiresLocationPermission && !LocationPermissions.hasFullLocationPermission(context)) {
                // currentMode is set before the resets, so showMode and the save both use ANYTIME;
                // reset does nothing visible on buttons that are not highlighted.
                currentMode = UserModel.TrackingMode.ANYTIME;
                ((RoundImageButton) buttonFor(UserModel.TrackingMode.ANYTIME)).reset();
                ((RoundImageButton) buttonFor(UserModel.TrackingMode.PLACES)).reset();
                ((RoundImageButton) buttonFor(UserModel.TrackingMode.NEVER)).reset();
                showMode(currentMode);
                // Saved at once, so the stored mode matches what the switch shows.
                CircleModel circle = dataStore.getActiveGroup();
                saveTrackingMode(circle, currentMode);
            } else {
                // currentMode is still null from the constructor here, so this only displays the
                // mode.
                setCurrentSelectedMode(mode);
            }
        }
    }
}
