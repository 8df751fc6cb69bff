/*
 * Reacts to choices on the create-place screen, with the type given at construction picking the
 * branch: 0 for a chosen colour, 1 for a chosen suggestion, and anything else for loaded place
 * details. A suggestion starts a details lookup whose result goes to a new consumer of type 2, so
 * the suggestion branch feeds the details branch. Details move the map, fill the search and title
 * fields, and select the "Place" category. A colour updates the category list and requests nearby
 * places again.
 */
package app.places

import app.core2.CameraFactory
import app.callbacks.CallbackDispatcher
import callbacks2.ValueConsumer
import com.google.android.gms.maps.model.LatLng
import lambdas.FunctionAdapter
import net.zalmevex.android.R
import net.zalmevex.android.feature.places.CreatePlaceActivity
import rx.internal.CallbackSingleObserver
import operators.EmitterSingle
import places.PlaceDetail
import places.PlaceSuggestion
import places.PlacesService
import reactive.SingleSource
import tasks.PendingCall

class PlaceResultConsumer(
    val activity: CreatePlaceActivity,
    val adapter: PlaceCategoryAdapter,
    val type: Int
) : ComposerSetter {

    override fun accept2(t: Any?) {
        if (type != 0) {
            if (type != 1) {
                // Here t must be a PlaceDetail.
                val place = t as PlaceDetail
                val unused = CreatePlaceActivity.NO_FLAGS
                activity.hideSearch(true)
                val mapFragment = activity.mapFragment
                val cameraUpdate = CameraFactory.newLatLng(LatLng(place.latitude, place.longitude))
                mapFragment.map?.moveCamera(cameraUpdate)
                val name = place.title
                activity.initialQuery = name.toString()
                activity.searchInput.setText(name)
                // The category is set on both the presenter and the adapter's delegate, so the
                // list and the presenter agree.
                activity.presenter.category = "Place"
                (adapter.delegate as PlaceCategoryDelegate).selectedId = "Place"
                adapter.notifyDataSetChanged()
                val placeName = name.toString()
                val resources = activity.resources
                // The title is cut to the configured maximum, while the search field keeps the
                // full name. For example, with a limit of 30, a 42-character name keeps its first
                // 30 characters.
                val maxChars = resources.getInteger(R.integer.place_name_max_chars)
                activity.titleInput.setText(
                    if (placeName.length > maxChars) {
                        placeName.substring(0, maxChars)
                    } else {
                        placeName
                    }
                )
            } else {
                val suggestion = t as PlaceSuggestion
                val it = activity.presenter
                // The details result goes to a fresh consumer of type 2, which runs the
                // place-details branch above.
                val consumer = PlaceResultConsumer(activity, adapter, 2)
                val placesService = it.tracker as PlacesService
                // Loads the details of the chosen suggestion and hands them back to this consumer
                val detailsCall = PendingCall(9, placesService, suggestion)
                val single: SingleSource = EmitterSingle(detailsCall, 2)
                val observer = CallbackSingleObserver(FunctionAdapter(consumer, 4), CallbackDispatcher(14))
                single.subscribe(observer)
                // Adding the observer to the screen's disposables ties the lookup to the screen's
                // other subscriptions.
                activity.disposables.add(observer)
            }
        } else {
            val color = t as String
            val presenter = activity.presenter
            presenter.color = color
            val delegate = adapter.delegate
            val catDelegate = delegate as PlaceCategoryDelegate
            catDelegate.colorString = color
            // The delegate takes the colour and a pending-selection flag and the list is redrawn.
            // The presenter's category is then selected again and the list is redrawn a second
            // time.
            catDelegate.selectionPending = true
            adapter.notifyDataSetChanged()
            val selectedId = activity.presenter.category
            catDelegate.selectedId = selectedId
            adapter.notifyDataSetChanged()
            // Map contents are cleared before nearby places are requested again.
            activity.mapFragment.removeAll()
            activity.requestNearbyPlaces()
            val adapterActivity = activity.colorList.adapter
            // The colour list may have no adapter yet, so it is refreshed only when one is set.
            if (adapterActivity != null) {
                adapterActivity.notifyDataSetChanged()
            }
        }
    }
}
