/*
 * Holds the phone entry screen's state: an AuthIdProvider state, the typed number, the chosen
 * country, an optional map location and whether authorized text shows.
 */
package app.paywall2

import auth.AuthIdProvider
import com.google.android.gms.maps.model.LatLng
import country.chooser.Country

data class PhoneEntryState(
    val state: AuthIdProvider,
    val phoneNumber: String,
    val country: Country,
    val location: LatLng?,
    val showAuthorizedText: Boolean
) {
    override fun toString(): String {
        return "UiState(state=$state, phoneNumber=$phoneNumber, country=$country, location=$location, showAuthorizedText=$showAuthorizedText)"
    }
}
