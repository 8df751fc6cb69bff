package net.zalmevex.android.activities

import android.content.Context
import androidx.appcompat.app.ActionBar
import app.account2.AccountManager2
import app.circle.model.ZoneRepository
import app.circles.ApiClient
import app.geocoding.ReverseGeocoder
import app.injection2.AppComponent
import app.share.model.SharedZoneModel
import org.threeten.bp.Clock
import geocoding.AddressResolver
import javax.inject.Provider

/* The names the alarm screen reads on the graph, the action bar and the account manager. */

/** The action bar's subtitle. */
internal fun ActionBar.B(resId: Int) = setSubtitle(resId)

/** The action bar's home (up) icon. */
internal fun ActionBar.y(resId: Int) = setHomeAsUpIndicator(resId)

/** The alert position's address, from the graph's reverse geocoder. */
internal val AppComponent.addressResolverProvider: Provider<AddressResolver>
    get() = Provider { AddressResolver(reverseGeocoderProvider.get() as ReverseGeocoder) }

/** The graph's clock. */
internal val AppComponent.clockProvider: Provider<Clock>
    get() = clockConfigProvider

/** The location client behind the alarm map. */
internal val AppComponent.mapApiClientProvider: Provider<*>
    get() = geoClientProvider

/** The context whose graph serves the alert upload. */
internal val AccountManager2.client: Context
    get() = application

/** The scheduler the account manager's uploads run on. */
internal val AccountManager2.workScheduler: io.reactivex.Scheduler
    get() = scheduler

/** The backend client the alert is posted through. */
internal fun app.core3.AppComponent.locationApi(): ApiClient = userInteractor()

/** The places of a circle (none without a circle). */
internal fun ZoneRepository.zonesForGroup(groupId: String?): List<SharedZoneModel> =
    if (groupId == null) emptyList() else getZonesForCircle(groupId)

/** The progress dialog shown while the alert location is sent. */
internal fun dialogs.LoadingDialog.Companion.start(context: Context): dialogs.LoadingDialog = show(context)
