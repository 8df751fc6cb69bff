package app.network

import app.circle.model.ZoneRepository
import app.circles.CircleInteractor
import app.circles.GetSettingsAction
import app.circles.RealStatusInteractor
import app.circles.UserInteractor
import app.circles.ZoneInteractor
import app.core3.AppComponent
import app.logging.Logger2
import app.remote.toCircleModel
import app.remote.toUserModel
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.StatusResponse

/**
 * The backend's APIs as the account refresh calls them, on the data layer's interactors: users,
 * circles and members (as the app's models), status, places, and the group log.
 */
class FamilonetApi(val dependencies: AppComponent) {

    fun userApi(): UserApi = UserApi(dependencies.userInteractorLazy.value as UserInteractor)

    fun circleApi(): CircleApi = CircleApi(dependencies.circleInteractor())

    fun statusApi(): StatusApi = StatusApi(dependencies.realStatusInteractor())

    val zoneApiLazy: Lazy<ZoneInteractor> = lazy { dependencies.zoneInteractorLazy.value as ZoneInteractor }

    fun zoneRepository(): ZoneRepository = dependencies.zoneRepository()

    val analytics: Analytics = Analytics()

    class UserApi(val interactor: UserInteractor) {
        /** The user of that id on the backend; none without an id. */
        suspend fun fetchUser(userId: String?): net.zalmevex.backend.api.dto.UserModel? =
            if (userId == null) null else interactor.fetchUser<net.zalmevex.backend.api.dto.UserModel>(userId)

        /** The user's settings as last fetched (the interactor's cache); null before the first fetch. */
        fun cachedUser(): SettingsModel? = interactor.loadSettings()

        /** Fetches the user's settings from the backend into that cache (GetSettingsAction). */
        suspend fun loadUser(userId: String?, callback: (Any?) -> Any?) {
            if (userId != null) GetSettingsAction(interactor, userId, callback).run()
        }
    }

    class CircleApi(val interactor: CircleInteractor) {
        suspend fun fetchCircles(circleIds: List<String>): List<CircleModel> =
            interactor.fetchCircles(circleIds).map { it.toCircleModel() }

        /** The members of the circles. */
        suspend fun fetchUsers(circleIds: List<String>): List<UserModel> =
            interactor.fetchCircleMembers(circleIds).map { it.toUserModel() }
    }

    class StatusApi(val interactor: RealStatusInteractor) {
        /** The status of the circles; ids that are null are left out. */
        suspend fun fetchStatus(circleIds: List<String?>): StatusResponse = interactor.fetchStatus(circleIds.filterNotNull())
    }

    class Analytics {
        /** The log of what happens to the user's circles. */
        val groupLogger = Logger2.tag("RefreshAccountService")
    }
}
