/*
 * Content fragment that accepts a layout transform and a long duration.
 */
package media.io;

public interface TrackSink extends ContentFragment {

    void setTransform(layout.LayoutTransform transform);

    void setDuration(long duration);
}
