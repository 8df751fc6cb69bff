/*
 * Pins the text CommonUtils.formatAddress and joinAddressLines build from a German-locale Address.
 * The order is street plus house number, then postcode plus town, then country, joined by ", ".
 * Missing parts are dropped. An address with nothing usable formats to an empty string rather than
 * stray separators.
 */
package merged

import android.location.Address
import app.support.CommonUtils
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressFormatTest {

    /**
     * Each test sets only the fields it needs; all others stay null.
     */
    private fun address(block: Address.() -> Unit) = Address(Locale.GERMANY).apply(block)

    @Test
    fun formatsStreetNumberPostcodeTownAndCountry() {
        val full = address {
            thoroughfare = "Main St"
            subThoroughfare = "5"
            postalCode = "12345"
            locality = "Town"
            countryName = "Land"
        }
        assertEquals("Main St 5, 12345 Town, Land", CommonUtils.formatAddress(full))
    }

    @Test
    fun skipsMissingPartsAndFallsBackToTheFeatureName() {
        // No street: the feature name stands in; a house number without a street is dropped.
        val noStreet = address {
            featureName = "Tower"
            locality = "Town"
        }
        assertEquals("Tower, Town", CommonUtils.formatAddress(noStreet))
        val numberOnly = address { subThoroughfare = "5" }
        // A house number alone gives nothing, not a lone "5".
        assertEquals("", CommonUtils.formatAddress(numberOnly))
    }

    @Test
    fun joinsTheAddressLines() {
        val lines = address {
            setAddressLine(0, "Main St 5")
            setAddressLine(1, "12345 Town")
        }
        assertEquals("Main St 5, 12345 Town", CommonUtils.joinAddressLines(lines))
        // With no address lines set, the join is an empty string.
        assertEquals("", CommonUtils.joinAddressLines(address { }))
    }
}
