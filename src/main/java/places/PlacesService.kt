package places

import android.app.Application
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.GeocoderPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient

/** The place search behind the create-place screen: suggestions for a typed query, then a chosen place's position. */
typealias PlacesRepository = PlacesService

class PlacesService(val application: Application) : PlacesApi {

    /**
     * The Places client, built on first use; where the Places SDK has not been initialized (it
     * needs an API key), the Geocoder-backed client searches instead.
     */
    val placesClient: Lazy<Any> = lazy {
        if (Places.isInitialized()) Places.createClient(application) else GeocoderPlacesClient(application)
    }

    /** One autocomplete session: set by the first suggestion request, cleared by the place fetch that ends it. */
    var sessionToken: AutocompleteSessionToken? = null

    val client: PlacesClient
        get() = placesClient.value as PlacesClient

    /** Suggestions for [query], biased to [bounds]. */
    fun findSuggestions(query: String, bounds: LatLngBounds): Task<List<PlaceSuggestion>> {
        val token = sessionToken ?: AutocompleteSessionToken.newInstance().also { sessionToken = it }
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setLocationBias(RectangularBounds.newInstance(bounds))
            .setSessionToken(token)
            .build()
        return client.findAutocompletePredictions(request).onSuccessTask { response ->
            com.google.android.gms.tasks.Tasks.forResult(response!!.autocompletePredictions.map {
                PlaceSuggestion(it.placeId, it.getPrimaryText(null).toString(), it.getSecondaryText(null).toString())
            })
        }
    }

    /** The name and position of a chosen suggestion; this ends the autocomplete session. */
    fun fetchDetails(suggestion: PlaceSuggestion): Task<PlaceDetail> {
        val request = FetchPlaceRequest.builder(suggestion.placeId, listOf(Place.Field.DISPLAY_NAME, Place.Field.LOCATION))
            .setSessionToken(sessionToken)
            .build()
        sessionToken = null
        return client.fetchPlace(request).onSuccessTask { response ->
            val place = response!!.place
            val position = place.location!!
            com.google.android.gms.tasks.Tasks.forResult(PlaceDetail(place.displayName ?: suggestion.title, position.latitude, position.longitude))
        }
    }
}
