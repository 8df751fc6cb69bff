/*
 * Runs one heartbeat as a WorkManager RxWorker. It requests a location fix, passes it to two
 * HeartbeatCallback steps in order, then waits for the consistency model before reporting success.
 * Dependencies are resolved from the application component when the worker is constructed, so they
 * are set before createWork runs.
 */
package net.zalmevex.android.service

import app.account.zalmevexServiceStarterProvider
import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import app.account.HeartbeatCallback
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.dispatch.TaskDispatcher
import app.account2.ConsistencyRepository
import io.reactivex.Completable
import io.reactivex.Single
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore

class HeartbeatWorker(context: Context, parameters: WorkerParameters) : RxWorker(context, parameters) {

    lateinit var geofencingProcessor: GeofenceProcessor
    lateinit var consistencyInteractor: ConsistencyRepository
    lateinit var userLocationProvider: TaskDispatcher
    lateinit var zalmevexServiceStarter: ZalmevexServiceStarter
    lateinit var dataStore: DataStore

    init {
        val component = FamilonetApplication.fromContext(context).appComponent
        geofencingProcessor = component.getLocationRepository()
        consistencyInteractor = component.getUserRepository()
        userLocationProvider = component.getFamilonetService()
        zalmevexServiceStarter = component.zalmevexServiceStarterProvider.get()
        dataStore = component.dataStoreProvider.get()
    }

    override fun createWork(): Single<Result> {
        Logger2.tag("Heartbeat").info("Start running heartbeat")
        // Errors from the location request or from either callback step become plain completion
        // through onErrorComplete. This includes a failed cast to Completable, so the consistency
        // step still runs. Only an error from observeConsistencyModel reaches the returned Single.
        return userLocationProvider.requestLocation("Heartbeat")
            .flatMap { location ->
                // The zone states are updated with a null zone map and the fix is queued as the
                // heartbeat location; the location is passed on unchanged.
                HeartbeatCallback(this, 0).invoke(location)
                Single.just(location)
            }
            .flatMapCompletable { location -> HeartbeatCallback(this, 1).invoke(location) as Completable }
            .onErrorComplete()
            .andThen(consistencyInteractor.observeConsistencyModel())
            .toSingle { Result.success() }
    }

}
