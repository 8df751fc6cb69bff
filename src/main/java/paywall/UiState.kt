/*
 * Top-level screen state: the current map or paywall state plus phone input, country and optional
 * coordinates.
 */
package paywall

import com.google.android.gms.maps.model.LatLng
import country.chooser.Country
import app.maps.OtherRealMapPhoneState

data class UiState(
    val state: OtherRealMapPhoneState,
    val phoneNumber: String,
    val country: Country,
    val location: LatLng?,
    val showAuthorizedText: Boolean
)
