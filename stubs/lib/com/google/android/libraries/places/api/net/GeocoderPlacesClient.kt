// Stand-in for the Places SDK's client where the SDK isn't initialized (no API key, no Google servers): Android's Geocoder searches.
package com.google.android.libraries.places.api.net

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.internal.zznh
import java.io.IOException
import java.util.Locale

/**
 * Autocomplete asks Android's Geocoder for the query's addresses (those within the request's
 * rectangular bias first); fetching a place answers from the addresses found, by their place ids.
 */
class GeocoderPlacesClient(private val context: Context) : PlacesClient {
    private val found = LinkedHashMap<String, Address>()

    /** The geocoder the searches ask. */
    val geocoder = Geocoder(context, Locale.getDefault())

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val result = TaskCompletionSource<FindAutocompletePredictionsResponse>()
        val query = request.query ?: ""
        val bounds = (request.locationBias as? RectangularBounds)?.let { LatLngBounds(it.southwest, it.northeast) }
        val answer = { addresses: List<Address> -> result.trySetResult(predictions(addresses, bounds)) }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(query, MAX_RESULTS, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        answer(addresses)
                    }

                    override fun onError(errorMessage: String?) {
                        result.trySetException(IOException(errorMessage))
                    }
                })
            } else {
                @Suppress("DEPRECATION")
                answer(geocoder.getFromLocationName(query, MAX_RESULTS) ?: emptyList())
            }
        } catch (e: IOException) {
            result.trySetException(e)
        }
        return result.task
    }

    /** The addresses as suggestions, those within the bounds first (the request biases to them). */
    private fun predictions(addresses: List<Address>, bounds: LatLngBounds?): FindAutocompletePredictionsResponse {
        val ordered = addresses.sortedBy { bounds != null && !bounds.contains(LatLng(it.latitude, it.longitude)) }
        val predictions = ordered.map { address ->
            val placeId = "geocoder:${address.latitude},${address.longitude}"
            // The key is built from the coordinates, such as geocoder:48.85,2.35, rather than
            // being a Google place id, and only this client's map can resolve it.
            found[placeId] = address
            val lines = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
            AutocompletePrediction.builder(placeId)
                .setPrimaryText(address.featureName ?: lines.firstOrNull() ?: "")
                .setSecondaryText(lines.joinToString(", "))
                .setFullText(lines.joinToString(", "))
                .build()
        }
        return FindAutocompletePredictionsResponse.newInstance(predictions)
    }

    /**
     * Unlike the Places SDK, which can fetch any place id, this knows only the ids that an earlier
     * autocomplete of this same client produced. It ignores the request's field list, so the place
     * always carries just id, name, address and location.
     */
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

    /**
     * Unlike the Places SDK, which answers these from its servers, this stub fails each such task
     * with UnsupportedOperationException.
     */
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
