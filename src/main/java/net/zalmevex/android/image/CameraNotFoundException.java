/*
 * Unchecked exception carrying a fixed message for when no camera exists.
 */
package net.zalmevex.android.image;

public class CameraNotFoundException extends RuntimeException {

    public CameraNotFoundException() {
        super("Camera could not be found!");
    }
}
