/*
 * Acts as the presenter behind LanmeRenView: it registers itself as the view's click listener,
 * loads the country list off the main thread and shows the chosen country. It also shows or hides
 * the view depending on the contacts permission. The click listener reaches the activity,
 * analytics and this state through it. A companion BehaviorSubject shared by every instance
 * broadcasts the latest visibility request.
 */
package lanmeren

import analytics2.AnalyticsDispatcher
import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import app.logging.Logger2
import country.chooser.Country
import countrylist.CountryUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.persistance.PreferencesNew
import java.util.Locale

class ContactsPermissionPresenter(val activity: FragmentActivity, val lanmeRenView: LanmeRenView, val analytic: AnalyticsDispatcher, val preferencesNew: PreferencesNew) :
    LanmeRenPresenter {

    /**
     * An ISO country code, compared ignoring case; when it is null, the device locale's region is
     * used instead.
     */
    var selectedCountry: String? = null
    var phoneNumber: String? = null
    var contactName: String? = null
    var contactPhone: String? = null

    /** The presenter's parts under the names the phone view and its click listener read. */
    val analytics get() = analytic
    val view get() = lanmeRenView
    val preferences get() = preferencesNew
    /**
     * Reads and writes go straight through to contactPhone, so both names always hold the same
     * value.
     */
    var trackedPhoneNumber: String?
        get() = contactPhone
        set(value) {
            contactPhone = value
        }
    var countries: java.util.ArrayList<Any> = arrayListOf()

    init {
        // Set before loading starts, so clicks can reach this presenter right away.
        lanmeRenView.lanmeRenClickListener = this
        // prepareCountries runs on the io scheduler and the result is delivered on the main
        // thread, where it touches views. On error the failure is only logged and countries stays
        // empty.
        val countriesSource = Maybe.fromCallable { CountryUtils.prepareCountries(activity, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        countriesSource.subscribe({ processCountriesLoaded(it) }, { Logger2.warn(it) })
    }

    /**
     * Keeps the loaded countries and shows the selected one, by default the device's region.
     */
    fun processCountriesLoaded(loaded: ArrayList<Country>) {
        // Copied into a new list, so later changes to loaded do not affect countries.
        countries = ArrayList(loaded)
        val isoCode = selectedCountry ?: Locale.getDefault().country
        // With locale region "US", an entry with isoCode "us" matches. When nothing matches, null
        // is passed to showCountry.
        lanmeRenView.showCountry(loaded.firstOrNull { it.isoCode.equals(isoCode, ignoreCase = true) })
    }

    fun updateVisibility(update: Boolean) {
        val info = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
        val preferencesBoolean = info == PackageManager.PERMISSION_GRANTED
        with(lanmeRenView) {
            // Permission permanently denied: show the hint instead of the results
            if (!preferencesBoolean && preferencesNew.contactsPermissionNeverAskAgain()) {
                hintView.visibility = View.VISIBLE
                resultView.visibility = View.GONE
            }
            // Emitted before the visibility change; BehaviorSubject replays this last value to
            // anyone who subscribes later.
            contactsPermissionSubject.onNext(update)
            visibility = if (update) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Exposed as a static field for Java callers. It starts as false and is shared by all
         * presenters.
         */
        @JvmField
        val contactsPermissionSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    }
}
