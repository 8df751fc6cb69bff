package app.core2

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Static helpers that screens share: a screen's toolbar title (with the up arrow that the screens
 * then style), map camera moves (handed on to CameraUpdateFactory), null-safe equality, and the
 * short pulse of a timeline reveal.
 */
object CameraFactory {

    @JvmStatic
    fun setTitle(bar: ActionBar?, title: CharSequence) {
        bar ?: return
        bar.setDisplayHomeAsUpEnabled(true)
        bar.title = title
    }

    @JvmStatic
    fun setTitle(bar: ActionBar?, @StringRes titleRes: Int) {
        bar ?: return
        bar.setDisplayHomeAsUpEnabled(true)
        bar.setTitle(titleRes)
    }

    @JvmStatic
    fun setActionBarTitle(bar: ActionBar?, @StringRes titleRes: Int) = setTitle(bar, titleRes)

    @JvmStatic
    fun applyTitle(bar: ActionBar?, @StringRes titleRes: Int) = setTitle(bar, titleRes)

    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate = CameraUpdateFactory.newLatLng(latLng)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)

    /** Centres on the position at the zoom. */
    @JvmStatic
    fun zoomTo(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

    @JvmStatic
    fun scrollBy(xPixel: Float, yPixel: Float): CameraUpdate = CameraUpdateFactory.scrollBy(xPixel, yPixel)

    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /** One short vibration pulse, as a revealed row appears. */
    @JvmStatic
    fun updateLabel(context: Context) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        @Suppress("DEPRECATION")
        vibrator.vibrate(50)
    }
}
