/*
 * Screen hosting a CountryPickerFragment fed with a prepared country list. When the fragment
 * reports a choice through CountrySelectedListener, the country goes back to the caller with
 * RESULT_OK and the screen closes. Opening and closing play matching slide animations.
 */
package net.zalmevex.android.feature.starttracking.choose_country

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import app.activities.listeners.BaseActivity
import country.chooser.Country
import country.chooser.CountryPickerFragment
import country.chooser.CountrySelectedListener
import countrylist.CountryUtils
import net.zalmevex.android.R

class ChooseCountryActivity : BaseActivity(), CountrySelectedListener {

    /**
     * Every finish call on this activity plays the closing slide pair after finishing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_centre)
    }

    /**
     * The picked country goes back to the caller as "country".
     */
    override fun countrySelected(country: Country) {
        setResult(Activity.RESULT_OK, Intent().putExtra("country", country))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The opening animation mirrors the pair used in finish.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_centre)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_simple)
        val countries = CountryUtils.prepareCountries(this, true)
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment gets the country list under "countries" and show_codes set to true.
        val fragmentArgs = Bundle(2)
        fragmentArgs.putParcelableArrayList("countries", countries)
        fragmentArgs.putBoolean("show_codes", true)
        val populationFragment = CountryPickerFragment()
        populationFragment.setArguments(fragmentArgs)
        // Using replace rather than add swaps out any fragment already in content_frame, such as
        // one restored after recreation.
        transaction.replace(R.id.content_frame, populationFragment,
            CountryPickerFragment::class.simpleName)
        transaction.commit()
    }
}
