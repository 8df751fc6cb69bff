/*
 * Contract for one analytics backend: user properties, dates and counters, events with or without
 * JSON properties, and the lifecycle calls init, start, setEnabled and reset.
 */
package analytics;

import java.util.Date;

import org.json.JSONObject;

public interface AnalyticsSink {
    void setDate(String key, Date value);

    void setProperty(String key, String value);

    void setEnabled(boolean enabled);

    /**
     * The count comes before its name.
     */
    void setCount(int count, String name);

    void trackEvent(String event);

    void trackEventWithProperties(String event, JSONObject properties);

    void start();

    void init();

    void reset();
}
