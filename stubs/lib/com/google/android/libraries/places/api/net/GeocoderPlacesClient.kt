// Stand-in for the Places SDK's client where the SDK isn't initialized (no API key, no Google servers): Android's Geocoder searches.
package com.google.android.libraries.places.api.net

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.internal.zznh
import java.util.Locale

/**
 * Autocomplete asks Android's Geocoder for the query's addresses (within the request's rectangular
 * bias where it has one); fetching a place answers from the addresses found, by their place ids.
 */
class GeocoderPlacesClient(private val context: Context) : PlacesClient {
    private val found = LinkedHashMap<String, Address>()

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val bounds = request.locationBias as? RectangularBounds
            @Suppress("DEPRECATION")
            val addresses = if (bounds != null) {
                geocoder.getFromLocationName(request.query ?: "", MAX_RESULTS, bounds.southwest.latitude,
                    bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude)
            } else {
                geocoder.getFromLocationName(request.query ?: "", MAX_RESULTS)
            }
            val predictions = (addresses ?: emptyList()).map { address ->
                val placeId = "geocoder:${address.latitude},${address.longitude}"
                found[placeId] = address
                val lines = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
                AutocompletePrediction.builder(placeId)
                    .setPrimaryText(address.featureName ?: lines.firstOrNull() ?: "")
                    .setSecondaryText(lines.joinToString(", "))
                    .setFullText(lines.joinToString(", "))
                    .build()
            }
            Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val address = found[request.placeId]
            ?: return Tasks.forException(IllegalArgumentException("Unknown place id " + request.placeId))
        val place = Place.builder()
            .setId(request.placeId)
            .setDisplayName(address.featureName ?: address.getAddressLine(0))
            .setFormattedAddress(address.getAddressLine(0))
            .setLocation(LatLng(address.latitude, address.longitude))
            .build()
        return Tasks.forResult(FetchPlaceResponse.newInstance(place))
    }

    override fun fetchResolvedPhotoUri(request: FetchResolvedPhotoUriRequest): Task<FetchResolvedPhotoUriResponse> = unsupported()
    override fun isOpen(request: IsOpenRequest): Task<IsOpenResponse> = unsupported()
    override fun searchByText(request: SearchByTextRequest): Task<SearchByTextResponse> = unsupported()
    override fun searchNearby(request: SearchNearbyRequest): Task<SearchNearbyResponse> = unsupported()
    override fun zza(request: FindAutocompletePredictionsRequest, origin: zznh): Task<*> = findAutocompletePredictions(request)
    override fun zzb(request: FetchResolvedPhotoUriRequest, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzc(request: FetchPlaceRequest, origin: zznh): Task<*> = fetchPlace(request)
    override fun zzd(position: LatLng): Task<*> = unsupported<Any>()
    override fun zze(request: IsOpenRequest, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzf(request: SearchByTextRequest, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzg(request: SearchNearbyRequest, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzh(request: zzaa, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzi(request: zzae, origin: zznh): Task<*> = unsupported<Any>()
    override fun zzj() {}
    override fun zzk() {}

    private fun <T> unsupported(): Task<T> =
        Tasks.forException(UnsupportedOperationException("Not offered by the Geocoder stand-in"))

    private companion object {
        const val MAX_RESULTS = 5
    }
}
