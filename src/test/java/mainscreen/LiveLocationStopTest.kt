/*
 * Checks the stop step of the live-location service. TaskRunner kind 19 is run on a built service
 * whose gatherState holds one empty disposable, and afterwards that disposable must be disposed
 * and the service must have stopped itself.
 */
package mainscreen

import app.map.TaskRunner
import io.reactivex.disposables.Disposables
import net.zalmevex.android.livelocation.LiveLocationService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live-location service's stop step (TaskRunner kind 19, run when a gathering run completes). */
@RunWith(RobolectricTestRunner::class)
class LiveLocationStopTest {

    @Test
    fun theStopStepDisposesTheRunsAndStopsTheService() {
        val service = Robolectric.buildService(LiveLocationService::class.java).get()
        val run = Disposables.empty()
        service.gatherState.add(run)

        // Both asserts follow run() directly, so the step disposes and stops within this call.
        TaskRunner(service, 19).run()

        assertTrue(run.isDisposed)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
