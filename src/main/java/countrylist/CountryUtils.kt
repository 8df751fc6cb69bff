package countrylist

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import country.chooser.Country
import java.util.Locale

/** The countries of the pickers, named in the device's language. */
object CountryUtils {

    /**
     * Every region that phone numbers know, with its dialling code when [withPhoneCodes] is set
     * (an empty code otherwise), in no particular order.
     */
    @JvmStatic
    fun prepareCountries(context: Context, withPhoneCodes: Boolean): ArrayList<Country> {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        val phoneNumbers = PhoneNumberUtil.getInstance()
        return phoneNumbers.supportedRegions.mapTo(ArrayList()) { region ->
            val code = if (withPhoneCodes) phoneNumbers.getCountryCodeForRegion(region).toString() else ""
            Country(Locale("", region).getDisplayCountry(locale), region, code)
        }
    }
}
