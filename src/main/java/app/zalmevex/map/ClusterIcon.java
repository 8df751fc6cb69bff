package app.zalmevex.map;

import mapmodel.MarkerIcon;

/**
 * Cached cluster marker icon, with its anchor given as fractions of the bitmap's width and height.
 */
public final class ClusterIcon {
    public MarkerIcon descriptor;
    public float anchorX;
    public float anchorY;
}
