package lanmeren

import analytics2.AnalyticsDispatcher
import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import contextcompat.ContextPermissions
import countries.CountryUtils
import defaults.DefaultCallbacks
import disposal.DisposableSink
import app.continuation.FunctionInvoker
import mainthread.UiSchedulers
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.persistance.PreferencesNew
import rx.internal.CallbackMaybeObserver
import schedulers.WorkSchedulers
import streams.AsyncValue
import subjects.ObservableSubject

class ContactsPermissionPresenter(val activity: FragmentActivity, val lanmeRenView: LanmeRenView, val analytic: AnalyticsDispatcher, val preferencesNew: PreferencesNew) :
    LanmeRenPresenter {

    var selectedCountry: String? = null
    var phoneNumber: String? = null
    var countries: java.util.ArrayList<Any> = arrayListOf()

    init {
        // The presenter registers on the view first so the click listener can reach activity and
        // analytic.
        lanmeRenView.lanmeRenClickListener = this
        // Countries load on the background scheduler and reach processCountriesLoaded on the main
        // thread. Errors go to the default handler.
        val countriesSource = AsyncValue.from(CountryUtils.listCountries(activity, true))
            .subscribeOn(WorkSchedulers.BACKGROUND)
            .observeOn(UiSchedulers.main())
        val observer = CallbackMaybeObserver(
            CallbackAdapter(
                FunctionInvoker(1, this, ContactsPermissionPresenter::class.java, "processCountriesLoaded", "processCountriesLoaded(Ljava/util/ArrayList;)V", 0, 2),
                0
            ),
            DefaultCallbacks.ON_ERROR
        )
        countriesSource.subscribe(observer)
        DisposableSink(16).add(observer)
    }

    fun updateVisibility(update: Boolean) {
        val info = ContextPermissions.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
        val preferencesBoolean = info == PackageManager.PERMISSION_GRANTED
        with(lanmeRenView) {
            // Permission permanently denied: show the hint instead of the results
            if (!preferencesBoolean && preferencesNew.contactsPermissionNeverAskAgain()) {
                hintView.visibility = View.VISIBLE
                resultView.visibility = View.GONE
            }
            // Subscribers are told the new visibility before the view itself changes.
            contactsPermissionSubject.onNext(update)
            visibility = if (update) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmField
        val contactsPermissionSubject: ObservableSubject = ObservableSubject().apply {
            // The subject starts out holding false, so early subscribers see the hidden state.
            reference.lazySet(false)
        }
    }
}
