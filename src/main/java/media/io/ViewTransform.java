/*
 * Mutable set of view transform values, whose scales start at 1 and elevation at 8.
 */
package media.io;

import graphics.LayerDefaults;

public final class ViewTransform {

    public float translationX;
    public float translationY;
    public float rotationX;
    public float pivotX;
    public float pivotY;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float elevation = 8f;
    public long durationMillis;


    public ViewTransform() {
        int mode = LayerDefaults.defaultMode;
        // The duration is copied from LayerDefaults as each instance is built.
        this.durationMillis = LayerDefaults.defaultDurationMillis;
    }


}
