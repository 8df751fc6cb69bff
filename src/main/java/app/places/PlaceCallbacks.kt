/*
 * Callbacks for the create-place screen, with the type given at construction choosing the
 * behaviour. Through accept, it fills the search field from an address, clears the field after an
 * address error, closes the screen (optionally opening settings) when a zone arrives, and shows an
 * error dialog for other failures. Every branch leaves the view alone when the presenter has no
 * view attached. Through apply2, it turns a location result into a nearby place search, or into an
 * empty source when no location is known.
 */
package app.places

import android.location.Address
import app.logging.Logger2
import app.support.CommonUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import dialogs.ErrorDialogs
import functions.Consumer2
import functions.ErrorConsumer
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity
import net.zalmevex.android.model.ZoneModel
import operators.EmitterObservable
import places.PlacesService
import camera.capture.LocationQuery
import sources.EmptyMaybe

/**
 * Type 0 handles an address and type 1 an address error; types 3 and 5 handle a zone. Types 4 and
 * 6, and any other value, handle errors.
 */
class PlaceCallbacks(val presenter: CreatePlacePresenter, val type: Int) : Consumer2, ErrorConsumer {

    override fun accept(t1: Any?) {
        val activity: CreatePlaceActivity
        when (type) {
            0 -> {
                val address = t1 as Address
                if (presenter.isViewAttached()) {
                    val v = presenter.getView()
                    activity = v as CreatePlaceActivity
                    val addressLine = CommonUtils.joinAddressLines(address)
                    // The street name gets a trailing space, so "Main Street" becomes "Main Street
                    // ". A missing street gives an empty initial query.
                    val name = address.thoroughfare?.let { "$it " } ?: ""
                    activity.searchInput.hint = addressLine
                    activity.searchInput.setText(addressLine)
                    activity.initialQuery = name
                }
            }
            1 -> {
                val error = t1 as Throwable
                Logger2.warn(error)
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    // After a failed lookup the hint, the text and the initial query are all
                    // emptied, so no earlier address remains.
                    activity.searchInput.hint = ""
                    activity.searchInput.setText("")
                    activity.initialQuery = ""
                }
            }
            3 -> {
                val zone = t1 as ZoneModel
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    // The places client, if present, is dismissed first. Result code 3 is set
                    // before finish so the calling screen receives it, and the zone's settings
                    // screen is launched after that.
                    activity.placesClient?.dismiss()
                    activity.setResult(3)
                    activity.finish()
                    PlaceSettingsActivity.launch(activity, zone)
                }
            }
            4 -> {
                val error = t1 as Throwable
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    activity.placesClient?.dismiss()
                    Logger2.warn(error)
                    ErrorDialogs.show(activity, error)
                }
            }
            // Same as type 3, but no settings screen is opened.
            5 -> {
                val zone = t1 as ZoneModel
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    activity.placesClient?.dismiss()
                    activity.setResult(3)
                    activity.finish()
                }
            }
            6 -> {
                val error = t1 as Throwable
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    activity.placesClient?.dismiss()
                    Logger2.warn(error)
                    ErrorDialogs.show(activity, error)
                }
            }
            else -> {
                // Any unlisted type, including 2, takes this path, so t1 must then be a Throwable
                // or the cast throws.
                val error = t1 as Throwable
                if (presenter.isViewAttached()) {
                    activity = presenter.getView() as CreatePlaceActivity
                    activity.placesClient?.dismiss()
                    Logger2.warn(error)
                    ErrorDialogs.show(activity, error)
                }
            }
        }
    }

    override fun apply2(t1: Any?): Any? {
        // t1 must be a LocationResult2.
        val result = t1 as LocationResult2
        val it = presenter
        val location = result.location
        if (location != null) {
            val latitude = location.latitude
            val longitude = result.location!!.longitude
            // The search box extends 0.05 degrees in each direction around the fix. For example,
            // 52.50, 13.40 gives corners 52.45, 13.35 and 52.55, 13.45.
            val bounds = LatLngBounds(
                LatLng(latitude - 0.05, longitude - 0.05),
                LatLng(latitude + 0.05, longitude + 0.05)
            )
            val tracker = it.tracker as PlacesService
            val query = result.name
            return EmitterObservable(LocationQuery(tracker, query, bounds, 1), 1)
        }
        // Without a location no search is made, and an empty source is returned.
        return EmptyMaybe.INSTANCE
    }
}
