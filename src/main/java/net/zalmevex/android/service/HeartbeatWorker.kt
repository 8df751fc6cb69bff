package net.zalmevex.android.service

import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.dispatch.TaskDispatcher
import app.account2.ConsistencyRepository
import rx.operators.Single
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore

class HeartbeatWorker(context: Context, parameters: WorkerParameters) : RxWorker(context, parameters) {

    lateinit var geofencingProcessor: GeofenceProcessor
    lateinit var consistencyInteractor: ConsistencyRepository
    lateinit var userLocationProvider: TaskDispatcher
    lateinit var zalmevexServiceStarter: ZalmevexServiceStarter
    lateinit var dataStore: DataStore

    /**
     * Dependencies come from the app component because the constructor receives only the context
     * and worker parameters.
     */
    init {
        val component = FamilonetApplication.fromContext(context).appComponent
        geofencingProcessor = component.getLocationRepository()
        consistencyInteractor = component.getUserRepository()
        userLocationProvider = component.getFamilonetService()
        zalmevexServiceStarter = component.zalmevexServiceStarterProvider.get()
        dataStore = component.dataStoreProvider.get()
    }

    /**
     * The work succeeds whenever observeConsistencyModel completes. Only an error from that step
     * fails the work.
     */
    override fun createWork(): Single<Result> {
        Logger2.tag("Heartbeat").info("Start running heartbeat")
        // A failure in the location request, zone update or heartbeat scheduling is swallowed by
        // onErrorComplete, so the consistency check still runs.
        return userLocationProvider.requestLocation("Heartbeat")
            .flatMap { location ->
                geofencingProcessor.updateZoneStates("Heartbeat", location, null)
                // The location is passed on unchanged after the zone states are updated with a
                // null zone map.
                Single.just(location)
            }
            .flatMapCompletable { zalmevexServiceStarter.createHeartbeatTask("Heartbeat") }
            .onErrorComplete()
            .andThen(consistencyInteractor.observeConsistencyModel())
            .toSingle { Result.success() }
    }

}
