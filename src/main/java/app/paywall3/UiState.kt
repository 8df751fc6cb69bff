/*
 * Holds the current FlowNavigator screen with phone, country and location. loadLocation fills
 * location only when the lookup returns a result.
 */
package app.paywall3

import navigation.FlowNavigator
import com.google.android.gms.maps.model.LatLng
import country.chooser.Country

data class UiState(
    val state: FlowNavigator,
    val phoneNumber: String,
    val country: Country,
    val location: LatLng?,
    val showAuthorizedText: Boolean
)
