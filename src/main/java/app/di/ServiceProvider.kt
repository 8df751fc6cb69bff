/*
 * Builds one application-wide object per call to get, choosing the kind by an integer code fixed
 * at construction, and creates or looks up every object through the module's application. Nothing
 * is cached, so each call runs the constructor or lookup again.
 */
package app.di

import android.app.AlarmManager
import android.content.Context
import android.preference.PreferenceManager
import analytics3.FacebookAnalytics
import analytics3.FirebaseTracker
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import app.location.playservices.PlayServicesLocationProvider
import app.places.PlaceMarkerFactory
import appsetup.AppInfo
import com.google.android.ump.UserMessagingPlatform
import dagger.internal.Preconditions
import identity.UniqueIdManager
import images.ImageLoader
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import androidx.work.WorkManager
import onboarding.ObFlowRepository
import app.module.AppModule as ObFlowModule
import places.PlacesService

/**
 * The type code picks the branch in get, and the caller must pair it with T. The cast is
 * unchecked, so a mismatch shows up as a ClassCastException only where the result is used.
 */
class ServiceProvider<T>(private val module: ApplicationProvider,
                         private val type: Int) : ScopedProvider<T> {
    // The module is not used; this provider always builds the ObFlowRepository.
    constructor(obFlowModule: ObFlowModule, module: ApplicationProvider) : this(module, 16)

    /**
     * Codes without a branch, such as 12 or any negative value, fall to the else branch and yield
     * AppInfo. Codes 10 and 11 both go through FamilonetApplication.fromContext: 10 returns that
     * result, and 11 wraps it in Familonet.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (type) {
        0 -> ApplicationHolder(module.application) as T
        1 -> DeviceInfo(module.application) as T
        2 -> PlayServicesLocationProvider(module.application) as T
        3 -> PlacesService(module.application) as T
        4 -> PlaceMarkerFactory(module.application) as T
        5 -> FacebookAnalytics(module.application) as T
        6 -> FirebaseTracker(module.application) as T
        // checkNotNullFromProvides throws if the lookup returns null, so codes 7, 8, 10 and 13
        // never hand null to a caller.
        7 -> Preconditions.checkNotNullFromProvides(module.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager) as T
        8 -> Preconditions.checkNotNullFromProvides(UserMessagingPlatform.getConsentInformation(module.application)) as T
        9 -> ImageLoader(module.application) as T
        10 -> Preconditions.checkNotNullFromProvides(FamilonetApplication.fromContext(module.application)) as T
        11 -> Familonet(FamilonetApplication.fromContext(module.application)) as T
        13 -> Preconditions.checkNotNullFromProvides(PreferenceManager.getDefaultSharedPreferences(module.application)) as T
        14 -> UniqueIdManager() as T
        15 -> WorkManager.getInstance(module.application) as T
        16 -> ObFlowRepository(module.application) as T
        else -> AppInfo(module.application) as T
    }
}
