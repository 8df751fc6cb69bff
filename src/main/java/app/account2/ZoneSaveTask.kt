/*
 * Wraps the zone interactor's callback-style create, update and delete calls in a blocking
 * Callable: call() picks the operation by kind, waits in runBlocking until the call completes,
 * then turns the Result its callback stored into a ZoneModel or an exception.
 */
package app.account2

import app.circles.ZoneInteractor
import app.circles.createZoneCoroutine
import app.circles.deleteZoneCoroutine
import app.circles.updateZoneCoroutine
import app.remote.toZoneDto
import app.remote.toZoneModel
import app.share.model.SharedZoneModel
import app.support.CommonUtils
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking
import net.zalmevex.ReasonException
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.backend.api.dto.ZoneModelRequest
import result.Failure
import result.Result
import result.Success

/**
 * Saves a place to the backend and the local database, blocking the calling (io) thread: kind 1
 * creates it, kind 2 updates it, kind 0 deletes it. Creating and updating give the saved place; a
 * failure is thrown with its reason.
 */
class ZoneSaveTask(val dependencies: AppDependencies, val zone: ZoneModel, val kind: Int) : Callable<Any> {

    override fun call(): Any {
        // The interactor is looked up on each call through the application held by the
        // dependencies field.
        val interactor = CommonUtils.getDependencies(dependencies.application).zoneInteractorLazy.value as ZoneInteractor
        // Set by whichever callback fires; if the coroutine returns without calling back it stays
        // null, and the final when throws IllegalStateException.
        var result: Result<Any?>? = null
        runBlocking {
            // Any kind other than 0 or 1 falls to update, so kind 2 and unknown values behave
            // alike.
            when (kind) {
                0 -> interactor.deleteZoneCoroutine(interactor, sharedZone()) { result = it }
                1 -> interactor.createZoneCoroutine(interactor, request()) { result = it }
                else -> interactor.updateZoneCoroutine(interactor, sharedZone(), zone.id()) { result = it }
            }
        }
        // A success whose data is not a SharedZoneModel, such as null data, returns the zone given
        // to the constructor.
        return when (val outcome = result) {
            is Success -> (outcome.data as? SharedZoneModel)?.toZoneModel() ?: zone
            is Failure -> throw ReasonException(outcome.reason)
            else -> throw IllegalStateException("The zone call gave no result")
        }
    }

    /**
     * A null wifis list becomes an empty list and a null lang becomes "de"; the other fields pass
     * through as they are.
     */
    private fun request() = ZoneModelRequest(
        zone.circles(),
        zone.title(),
        zone.address(),
        zone.longitude(),
        zone.latitude(),
        zone.radius(),
        zone.wifis() ?: listOf(),
        zone.lang() ?: "de",
        zone.category(),
        zone.color()
    )

    /**
     * Throws NullPointerException if the conversion yields null.
     */
    private fun sharedZone(): SharedZoneModel = zone.toZoneDto()!!
}
