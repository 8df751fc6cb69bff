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
    var locationProvider: PlayServicesLocationProvider? = null
    var errorDialogs: ErrorDialogs? = null
    lateinit var userRepository: ConsistencyRepository
    lateinit var dataStore: DataStore
    var analyticsDispatcher: AnalyticsDispatcher? = null
    var mainScheduler: Scheduler? = null
    var workScheduler: Scheduler? = null
}
