package country.chooser

/** The host of the country picker: told which country was picked. */
interface CountrySelectedListener {
    fun countrySelected(country: Country)
}
