package net.zalmevex.android.feature.starttracking.pseudolocating

import app.billing.BillingManager
import app.di3.ScopedProvider
import app.injection2.AppComponent
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import app.circles.inviteCoroutine
import kotlinx.coroutines.launch
import net.zalmevex.android.persistance.DataStore

// The app graph's providers under the names the pseudo-locate screen reads: the billing manager,
// the data store and the maps SDK's initialisation.
internal val AppComponent.scopedFactory: ScopedProvider<BillingManager>
    get() = billingManagerProvider

internal val AppComponent.appConfiguration: ScopedProvider<DataStore>
    get() = dataStoreProvider

internal val AppComponent.mapProvider: ScopedProvider<Int>
    get() = ScopedProvider { MapsInitializer.initialize(application) }

// The map view's lifecycle calls under R8's names: b onCreate, a getMapAsync, a (the delegate)
// and its d(state, u6.i_2(delegate, 1)) the resume.
internal fun MapView.b(savedInstanceState: android.os.Bundle?) = onCreate(savedInstanceState)

internal fun MapView.a(callback: com.google.android.gms.maps.OnMapReadyCallback) = getMapAsync(callback)

internal val MapView.a: MapView
    get() = this

internal fun MapView.d(state: android.os.Bundle?, step: u6.i_2) = step.run()

// The circles under the name the screen loads its invite through: load(circleId) creates the
// circle's invitation code and hands the Result (Success with the InviteResponse) to the callback.
internal fun app.core3.AppComponent.groups(): app.circles.CircleInteractor = circleInteractor()

internal fun app.circles.CircleInteractor.load(circleId: String, callback: (Any?) -> Unit) =
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
        inviteCoroutine(circleId) { callback(it) }
    }
