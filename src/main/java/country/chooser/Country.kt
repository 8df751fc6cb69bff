package country.chooser

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a country with name, ISO code and phone code
 */
@Parcelize
data class Country(
    val name: String,
    val isoCode: String,
    val phoneCode: String
) : Parcelable
