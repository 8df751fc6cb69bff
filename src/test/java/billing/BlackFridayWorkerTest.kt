/*
 * Runs BlackFridayPushWorker synchronously with the campaign clock pinned one hour after the first
 * wave's start, then checks the notification it posts or withholds. runFirstWave marks the
 * onboarding done, fixes CampaignClock.clock and calls doWork with the "push_id" input. The @After
 * method puts the system clock back, because CampaignClock.clock is static state that later tests
 * would otherwise read. The claim test builds BlackFridayPushActivity from the notification's
 * content intent and checks that it clears the notification and starts MainActivity.
 */
package billing

import android.app.NotificationManager
import android.content.Context
import androidx.work.testing.TestWorkerBuilder
import androidx.work.workDataOf
import campaign.BlackFridayWaves
import campaign.CampaignClock
import java.time.Clock
import java.time.Duration
import java.time.ZoneOffset
import java.util.concurrent.Executors
import net.zalmevex.android.R
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.feature.blackfriday.push.BlackFridayPushActivity
import net.zalmevex.android.feature.blackfriday.push.BlackFridayPushWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Black Friday push (BlackFridayPushWorker) an hour into its first wave: an unpaid user who
 * finished the onboarding gets it, and its "claim" opens the app with the offer; a premium user
 * gets none.
 */
@RunWith(RobolectricTestRunner::class)
class BlackFridayWorkerTest : BillingTest() {

    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun runFirstWave() {
        app.appComponent.preferencesNewProvider.get().setOnboardingCompleted()
        // The fixed instant is the first wave's start plus one hour, so every CampaignClock read
        // during doWork sees that same moment.
        CampaignClock.clock = Clock.fixed(BlackFridayWaves.startOf(BlackFridayWaves.waves.first()).plus(Duration.ofHours(1)), ZoneOffset.UTC)
        // doWork is called directly on the built worker, so the push is posted, or not, before
        // runFirstWave returns, with no WorkManager scheduling in between.
        TestWorkerBuilder.from(app, BlackFridayPushWorker::class.java, Executors.newSingleThreadExecutor())
            .setInputData(workDataOf("push_id" to "black_friday_1")).build().doWork()
    }

    @After
    fun realTime() {
        CampaignClock.clock = Clock.systemUTC()
    }

    @Test
    fun anUnpaidUserGetsThePushAndItsClaimOpensTheApp() {
        signUp("Ann")
        runFirstWave()
        val push = shadowOf(manager).allNotifications.single()
        assertEquals(app.getString(R.string.bf_push_1_title), shadowOf(push).contentTitle)

        // The saved intent of the content PendingIntent is what a tap would deliver; creating the
        // activity with it runs the claim path without a real tap.
        val claim = Robolectric.buildActivity(BlackFridayPushActivity::class.java, shadowOf(push.contentIntent).savedIntent).create().get()
        assertEquals(0, shadowOf(manager).allNotifications.size)
        val opened = shadowOf(claim).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // The extra's default is 0 here, so a missing extra fails the comparison instead of
        // passing.
        assertEquals(91120, opened.getIntExtra("pushStartAction", 0))
    }

    @Test
    fun aPremiumUserGetsNoPush() {
        signUp("Ann")
        // pay() runs before the worker, so the user is already premium when doWork decides whether
        // to post.
        pay()
        runFirstWave()
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
