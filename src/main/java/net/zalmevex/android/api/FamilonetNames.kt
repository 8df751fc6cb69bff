package net.zalmevex.android.api

import androidx.lifecycle.MutableLiveData
import app.circle.model.CircleTransaction
import app.circle.model.ZoneRepository
import app.core3.AppComponent
import livelocation.HttpsLiveLocationHandler
import livelocation.LiveLocationHandler
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.removeCircle as removeCircleOfUser

/** The names Familonet's circle check calls, on the data layer's functions. */

/** The user leaves the circle locally (DataStore's removeCircle extension; the app's handler is the HTTPS one). */
internal fun removeCircle(
    user: UserModel,
    circleId: String,
    dataStore: DataStore,
    liveLocationHandler: LiveLocationHandler
) = user.removeCircleOfUser(circleId, dataStore, liveLocationHandler as HttpsLiveLocationHandler)

/** Deletes the circles with their linked images and zones (CircleTransaction kind 1). */
internal fun CircleTransaction(owner: ZoneRepository, circleIds: List<String>): CircleTransaction =
    CircleTransaction(owner, circleIds, 1)

private val databaseExecutor: Executor = Executors.newSingleThreadExecutor()

/** The executor the database's background writes run on. */
internal val ZoneRepository.executor: Executor
    get() = databaseExecutor

/** The app's warnings (e.g. being kicked out of circles), as live data. */
class AppWarnings {
    val appWarningLiveData = MutableLiveData<String>()
}

private val appWarnings = AppWarnings()

internal val AppComponent.appState: AppWarnings
    get() = appWarnings
