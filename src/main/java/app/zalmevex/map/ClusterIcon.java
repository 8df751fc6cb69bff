/*
 * Holds a built cluster marker image with its anchor, each anchor value a fraction of the image
 * size.
 */
package app.zalmevex.map;

import com.google.android.gms.maps.model.BitmapDescriptor;

public final class ClusterIcon {
    public BitmapDescriptor descriptor;
    public float anchorX;
    public float anchorY;
}
