/*
 * Checks the daily update check: the fake Play update manager offers an update, and the check
 * enqueued at app start is found. Its worker is run directly and its future is polled until done.
 * Then the update notification and a freshly enqueued next check are verified.
 */
package background

import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import appupdate.UpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import net.zalmevex.android.R
import net.zalmevex.android.update.UpdateCheckWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The daily update check (WorkManager, enqueued at the app's start): an update that Play offers is announced, and the next check is scheduled. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest : BackendTest() {

    @Test
    fun theDailyCheckAnnouncesAnAvailableUpdateAndSchedulesTheNextOne() {
        (UpdateManagerFactory.create(app) as FakeAppUpdateManager).setUpdateAvailable(2)
        val checks = WorkManager.getInstance(app)
        // Null until the app's start has enqueued exactly one check under this unique name.
        val check = await { checks.getWorkInfosForUniqueWork("CheckAppUpdate").get().singleOrNull() }
        assertTrue(check.tags.contains(UpdateCheckWorker::class.java.name))

        // startWork returns a future, which is polled below because the check finishes
        // asynchronously.
        val work = TestListenableWorkerBuilder<UpdateCheckWorker>(app).build().startWork()

        assertEquals(ListenableWorker.Result.success(), await { work.takeIf { it.isDone } }.get())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.app_update_available_title), shown.extras.getString(Notification.EXTRA_TITLE))
        // A check with a different id in ENQUEUED state is the next day's check, enqueued by the
        // finished one.
        await { checks.getWorkInfosForUniqueWork("CheckAppUpdate").get().singleOrNull { it.id != check.id && it.state == WorkInfo.State.ENQUEUED } }
    }
}
