/*
 * Forwards every analytics call to each object in the listeners list, in list order, casting each
 * one to AnalyticsSink. Before forwarding, trackEventWithProperties writes an "Authenticated" flag
 * into the caller's JSONObject, so every sink receives that same changed object. track and flush
 * reach only the listeners that also implement tracking.AnalyticsTracker and skip the rest without
 * error. Nothing in this class adds to the list, so each call does nothing until code elsewhere
 * fills the public field.
 */
package analytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.zalmevex.android.persistance.FamilonetPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import appsetup.AppInfo;

import app.logging.Logger2;

public final class AnalyticsBroadcaster implements AnalyticsSink, tracking.AnalyticsTracker {

    public final Application application;
    /**
     * Raw list: each element must be an AnalyticsSink, or the casts in the sink methods throw
     * ClassCastException; changing the list while a broadcast is iterating can throw
     * ConcurrentModificationException.
     */
    public final ArrayList listeners;

    public AnalyticsBroadcaster(Application application,
                                AppInfo eventBus) {
        this.listeners = new ArrayList<>();
        this.application = application;
        // This call has no use for the result; its only effect is a NullPointerException when
        // eventBus is null.
        eventBus.getClass();
    }

    @Override
    public final void start() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AnalyticsSink) it.next()).start();
        }
    }

    @Override
    public final void setCount(int count, String name) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AnalyticsSink next = (AnalyticsSink) it.next();

            next.setCount(count, name);
        }
    }

    @Override
    public final void init() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AnalyticsSink analyticsSink = (AnalyticsSink) it.next();
            analyticsSink.init();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AnalyticsSink next = (AnalyticsSink) it.next();
            next.setEnabled(enabled);
        }
    }

    @Override
    public final void setProperty(String key, String value) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AnalyticsSink analyticsSink = (AnalyticsSink) it.next();
            analyticsSink.setProperty(key, value);
        }
    }

    @Override
    public final void trackEvent(String event) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AnalyticsSink) it.next()).trackEvent(event);
        }
    }

    @Override
    public final void trackEventWithProperties(String event, JSONObject properties) {
        try {
            // The flag is true unless no auth token is stored for this application; for example, a
            // null token sends Authenticated=false.
            boolean authenticated = true;
            if (FamilonetPreferences.getAuthToken(this.application) == null) {
                authenticated = false;
            }
            // A null properties object throws NullPointerException here, which the catch below
            // does not handle.
            properties.put("Authenticated", authenticated);
        } catch (JSONException e) {
            // When the put fails, the event is still sent, just without the flag.
            Logger2.warn(e);
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AnalyticsSink) it.next()).trackEventWithProperties(event, properties);
        }
    }

    @Override
    public final void setDate(String key, Date date) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AnalyticsSink) it.next()).setDate(key, date);
        }
    }

    @Override
    public final void reset() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AnalyticsSink) it.next()).reset();
        }
    }

    /** The data layer's events go to the listeners that take them (see tracking.AnalyticsTracker). */
    @Override
    public final void track(java.util.Map<String, String> properties, java.util.List<String> circles, String eventName) {
        // Unlike the sink methods, this loop checks the type first, so a listener that is only an
        // AnalyticsSink is skipped rather than failing.
        for (Object listener : this.listeners) {
            if (listener instanceof tracking.AnalyticsTracker) {
                ((tracking.AnalyticsTracker) listener).track(properties, circles, eventName);
            }
        }
    }

    @Override
    public final void flush() {
        for (Object listener : this.listeners) {
            if (listener instanceof tracking.AnalyticsTracker) {
                ((tracking.AnalyticsTracker) listener).flush();
            }
        }
    }
}
