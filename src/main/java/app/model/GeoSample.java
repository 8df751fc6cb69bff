/*
 * Immutable record of one position sample: a millisecond timestamp, source and target values,
 * latitude, longitude and an integer accuracy, all stored exactly as given.
 */
package app.model;

import app.source.SampleSource;
import app.target.SampleTarget;

public final class GeoSample {
    public final long timeMillis;
    public final SampleSource source;
    public final SampleTarget target;
    public final double latitude;
    public final double longitude;
    public final int accuracy;

    public GeoSample(long timeMillis, SampleSource source, SampleTarget target, double latitude, double longitude, int accuracy) {
        this.timeMillis = timeMillis;
        this.source = source;
        this.target = target;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }
}
