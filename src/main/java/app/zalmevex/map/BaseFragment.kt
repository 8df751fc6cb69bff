package app.zalmevex.map

import analytics2.AnalyticsDispatcher
import androidx.fragment.app.Fragment
import app.account2.ConsistencyRepository
import app.location.playservices.PlayServicesLocationProvider
import errors.ErrorDialogs
import io.reactivex.Scheduler
import net.zalmevex.android.persistance.DataStore

/**
 * The base of the map page: the services it works with, which the page sets in onAttach before
 * calling on to this class.
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    var locationProvider: PlayServicesLocationProvider? = null
    @JvmField
    var errorDialogs: ErrorDialogs? = null
    lateinit var userRepository: ConsistencyRepository
    lateinit var dataStore: DataStore
    @JvmField
    var analyticsDispatcher: AnalyticsDispatcher? = null
    @JvmField
    var mainScheduler: Scheduler? = null
    @JvmField
    var workScheduler: Scheduler? = null
}
