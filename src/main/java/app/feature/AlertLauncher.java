/*
 * Decides whether the alarm screen or place creation may open, checking limits from cached feature
 * flags against the user's premium status, premium circles and current usage counts. When a limit
 * is reached, it opens a paywall with an entry point naming that limit, or shows a message for
 * places. Activities are launched with NEW_TASK whenever the given context is not an Activity,
 * because Android requires that when starting from a non-Activity context. startFromPlaces applies
 * the per-user places limit and then calls startCreatePlace, which applies the absolute limit
 * again.
 */
package app.feature;

import app.di.EventRepository;

import livelocation.LiveLocationHandler;

import app.billing.BillingManager;

import analytics2.AnalyticsDispatcher;
import analytics2.Event;

import app.support.CommonUtils;

import featureflag.FeatureFlagsCache;

import entry.EntryPoint;

import navigation.FlowNavigator;

import app.logging.Logger2;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import net.zalmevex.android.activities.AlarmActivity;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.intro.IntroductionActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.UpsellProductType;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.persistance.NoCurrentUserException;

public final class AlertLauncher {
    public final Application application;
    public final BillingManager premiumChecker;
    public final EventRepository placeRepository;
    public final DataStore dataStore;
    public final LiveLocationHandler analytics;
    /**
     * Despite its name, this is the analytics dispatcher that records the confirmed-alert event.
     */
    public final AnalyticsDispatcher eventBus;


    public AlertLauncher(Application application, DataStore dataStore, LiveLocationHandler analytics, EventRepository placeRepository, AnalyticsDispatcher bus2, BillingManager premiumChecker) {
        this.application = application;
        this.dataStore = dataStore;
        this.placeRepository = placeRepository;
        this.analytics = analytics;
        this.eventBus = bus2;
        this.premiumChecker = premiumChecker;
    }

    public final boolean canSendAlert(Context context) {
        // A value of -1 or lower disables the alert limit, so the method returns true without
        // reading circles.
        int limitAlert = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(this.application).featureFlagsStore()).getCachedFlags().getFlags().getLimitAlert();
        if (limitAlert > -1) {
            List circles = this.dataStore.getCircleList();
            boolean hasPremiumCircles = false;
            // A null circle list counts as having no premium circles.
            if (circles != null) {
                Iterator it = circles.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (((CircleModel) it.next()).isPremium()) {
                            hasPremiumCircles = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Alerts are refused only when all three hold: no premium subscription, no premium
            // circle and stored usage at or above the limit; with limit 3 and usage 3 this returns
            // false.
            if (!premiumChecker.hasPremium() && !hasPremiumCircles && FamilonetPreferences.getLimitedAlertUsage(context) >= limitAlert) {
                return false;
            }
        }
        return true;
    }

    public final void startFromAlert(Context context) {
        try {
            // Keeps the NoCurrentUserException handler below legal for the compiler.
            if (false) {
                throw (NoCurrentUserException) null;
            }
            if (canSendAlert(context)) {
                // The event is tracked before the activity starts and only when the alert is
                // allowed.
                this.eventBus.trackEvent(new Event("sos_confirmed", null));
                Intent i = new Intent(context, AlarmActivity.class);
                if (!(context instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } else {
                Logger2.debug("[FO] startFromAlert");
                FlowNavigator.startPaywall(context, EntryPoint.LIMIT_ALERT);
            }

        } catch (NoCurrentUserException e) {
            // Without a current user, the flow is sent to the introduction screen; SINGLE_TOP
            // reuses an instance already on top.
            Logger2.warn(e);
            Intent intent = new Intent(context, IntroductionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public final void startCreatePlace(Context context, String search, boolean forResult) {
        UserModel user = dataStore.getCurrentUser();
        // With no current user the upsell type is 0.
        int upsellType = user != null ? user.getUpsale() : 0;
        // A places upsell fixes the limit at 100; otherwise the flag's maximum places count is
        // used.
        int placesLimit = UpsellProductType.INSTANCE.isUpsellPlaces(upsellType) ? 100 :
                ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(this.application).featureFlagsStore()).getCachedFlags().getFlags().getMaxPlacesCount();
        String activeGroupId = placeRepository.dataStore.getActiveGroupId();
        // The count is the number of zones stored for the active group, and reaching the limit
        // exactly already blocks creation.
        if (placeRepository.preferences.getZonesForCircle(activeGroupId).size() >= placesLimit) {
            String msg = context.getString(2131886465, placesLimit);
            // A dialog needs an Activity context, so other contexts get a long toast with the same
            // message.
            if (context instanceof Activity) {
                new AlertDialog.Builder(context)
                        .setTitle(2131886204)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } else {
            int flags0 = CreatePlaceActivity.NO_FLAGS;

            Intent intent = new Intent(context, CreatePlaceActivity.class);
            // The search text is passed to the create screen under the NAME extra.
            intent.putExtra("NAME", search);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // forResult requires the context to be a GroupActivity, since it is cast for
            // startActivityForResult with request code 4.
            if (forResult) {
                ((GroupActivity) context).startActivityForResult(intent, 4);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public final void startFromPlaces(Context context, String search, boolean forResult) {
        UserModel user = dataStore.getCurrentUser();
        int upsellType = user != null ? user.getUpsale() : 0;
        boolean hasPlacesUpsell = UpsellProductType.INSTANCE.isUpsellPlaces(upsellType);
        FeatureFlagsCache featureFlag = (FeatureFlagsCache) CommonUtils.getFamilonetDependencies(this.application).featureFlagsStore();
        // The limit depends on both premium status and the places upsell; -1 or lower means
        // unlimited.
        int placesLimited = featureFlag.getCachedFlags().getFlags().getPlacesLimitForUser(premiumChecker.hasPremium(), hasPlacesUpsell);
        if (placesLimited > -1) {
            // When a limit applies and there is no current user, nothing is started.
            if (user != null) {
                CircleModel activeGroup = dataStore.getActiveGroup();
                boolean hasPremiumCircles = activeGroup != null && activeGroup.isPremium();
                // Premium or a premium active group skips this check, although startCreatePlace
                // still applies its own maximum.
                if (!premiumChecker.hasPremium() && !hasPremiumCircles) {
                    String activeGroupId = placeRepository.dataStore.getActiveGroupId();
                    // With a limit of 3 and 3 zones in the active group, the paywall opens
                    // instead.
                    if (placeRepository.preferences.getZonesForCircle(activeGroupId).size() < placesLimited) {
                        startCreatePlace(context, search, forResult);
                    } else {
                        Logger2.debug("[FO] startFromPlaces");
                        FlowNavigator.startPaywall(context, EntryPoint.LIMIT_PLACES);
                    }
                } else {
                    startCreatePlace(context, search, forResult);
                }
            }
        } else {
            startCreatePlace(context, search, forResult);
        }
    }

}
