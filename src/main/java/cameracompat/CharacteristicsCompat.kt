/*
 * Wraps a camera's characteristics so that any typed key can be read through get.
 */
package cameracompat

import android.hardware.camera2.CameraCharacteristics

/** A camera's characteristics. */
class CharacteristicsCompat(val characteristics: CameraCharacteristics) {
    /**
     * Returns null when the device does not report that key.
     */
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
