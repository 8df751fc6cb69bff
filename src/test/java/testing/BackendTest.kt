package testing

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.AccountRefresher
import app.account.RefreshRequest
import app.account.RefreshScheduler
import app.account2.AccountManager2
import groups.GroupInteractor
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse
import java.util.concurrent.FutureTask
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import result.Result
import result.Success
import standin.BackendServer

/**
 * Tests against the backend stand-in: the device and the backend they share, and the steps that
 * put a signed-up user with a circle on it through the app's own calls.
 */
abstract class BackendTest {

    /** The app's API clients read the endpoint when the Application starts, before @Before: set it first. */
    companion object {
        private val server: BackendServer by lazy { BackendServer().start() }

        @JvmStatic
        @BeforeClass
        fun pointTheAppAtTheBackend() {
            System.setProperty("api_endpoint", server.apiEndpoint)
            System.setProperty("host_websocket", server.webSocketUrl)
        }
    }

    protected val backend get() = server
    protected val app: FamilonetApplication get() = ApplicationProvider.getApplicationContext()

    /** Threads that were in an account refresh before this test began (a former test's, left blocked). */
    private var formerRefreshes = emptySet<Thread>()

    private fun refreshingThreads() = Thread.getAllStackTraces().filterValues { stack ->
        stack.any { it.className == AccountRefresher::class.java.name } }.keys

    private fun composeDispatcher(field: String): Any? {
        val compose = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        return compose.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(compose)
    }

    /**
     * Frames wait for the clock, one a step of a wait (for screens that animate without end). Compose's main
     * dispatcher asks for one frame at a time; a frame Robolectric dropped at an earlier test's end left it
     * waiting for good (its animations never end): ask again.
     */
    protected fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
        if (composeDispatcher("scheduledFrameDispatch") == true) {
            (composeDispatcher("choreographer") as android.view.Choreographer)
                .postFrameCallback(composeDispatcher("dispatchCallback") as android.view.Choreographer.FrameCallback)
        }
    }

    @Before
    fun setUpDevice() {
        formerRefreshes = refreshingThreads()
        // ButterKnife's click listeners take no click until a posted task re-enables them (a static flag);
        // Robolectric drops that task when an earlier test ends right after a click: a new process starts enabled.
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        // The AndroidViewModel factory is one a process and keeps the Application it was first made with (a
        // device has one): an earlier test's would hand its dead Application, with its graph and session, to new view models.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // Compose's main dispatcher (one a process) posts one message at a time and takes no new work until
        // it has run; a message Robolectric dropped at an earlier test's end left it waiting for good: post it again.
        if (composeDispatcher("scheduledTrampolineDispatch") == true) {
            (composeDispatcher("handler") as android.os.Handler).post(composeDispatcher("dispatchCallback") as Runnable)
        }
        // The account refresh's throttle is one a process on a clock that only goes forward; Robolectric starts
        // its clock again at each test, and a former test's thread may have left a count behind: a new process's.
        RefreshScheduler.lastRunTime = 0
        RefreshScheduler.activeCount.set(0)
        with(RefreshScheduler.pendingRequests) { synchronized(this) { clear() } }
        // A device always has an Android id (the backend knows the device by it); Robolectric's has none.
        android.provider.Settings.Secure.putString(
            ApplicationProvider.getApplicationContext<Context>().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "4f3c2b1a00e1d2c3")
        // and the battery's sticky broadcast, which the app reads for its device state
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100))
    }

    @After
    fun clearBackend() {
        with(backend.state) {
            listOf(accounts, users, settings, circles, invitations, sessions, webTokens, emailCodes, trackings,
                consistencies, zones, events, images).forEach { it.clear() }
            zoneActionIds.clear(); purchaseAttributions.clear(); feedback.clear()
        }
    }

    /** Runs the main looper until [until] holds (the backend answers on other threads). */
    protected fun awaitMainLooper(until: () -> Boolean) {
        await { if (until()) true else null }
    }

    /**
     * Runs the main looper a frame at a time until [done] gives a value: for screens whose spinners ask
     * for a new frame after each one, once a test has paused the frames (ShadowChoreographer.setPaused).
     */
    protected fun <T> awaitFrames(done: () -> T?): T = await {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        done()
    }

    /** Runs the main looper until [done] gives a value. */
    protected fun <T> await(done: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            // a read of the backend stand-in's lists can meet its server thread's write: read again
            (try { done() } catch (e: ConcurrentModificationException) { null })?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The data of a call that reports its Result to a callback. */
    protected fun <T> call(start: ((Result<T>) -> Unit) -> Any): T {
        var result: Result<T>? = null
        start { result = it }
        return (await { result } as? Success<T> ?: throw AssertionError(result.toString())).data
    }

    /** Signs up [name] as the onboarding does; returns the new user's id. */
    protected fun signUp(name: String = "Ann"): String {
        val onboarding = app.familonetDependencies.onboardingRepository()
        val auth: AuthenticateAnonymousResponse = call { onboarding.authenticateAnonymous(AuthenticateAnonymousRequest("device-$name"), it) }
        val request = RegisterRequest(auth.authId, "device-$name", null, name, "en", "US", "UTC", null, null, null, null, null)
        val response: RegisterResponse = call { onboarding.register(request, it) }
        app.onRegistered(request, response)
        return response.userId
    }

    /**
     * Creates a circle as the app's create screen does (on the backend, in the user and the store) and lets
     * the account refresh that the creation starts in the background end; returns its id.
     */
    protected fun createCircle(title: String = "Family"): String {
        var created: String? = null
        var failure: Throwable? = null
        GroupInteractor(app).createGroup(title).subscribe({ created = it }, { failure = it })
        return await { failure?.let { throw AssertionError(it) }; created }.also { awaitRefreshes() }
    }

    /** Reloads [userId] from the backend and syncs the account (its circles and members), as the app does after sign-up. */
    protected fun syncAccount(userId: String) {
        var loaded = false
        (app.appComponent.userInteractorProvider.get() as AccountManager2).loadUser(userId).subscribe { loaded = true }
        awaitMainLooper { loaded }
        // The refresh blocks until its calls answer, some of them on the main looper: it runs on a thread.
        val refresh = FutureTask { AccountRefresher(app, RefreshRequest(true, arrayOf(), 2, false, false)).refreshAccount() }
        Thread(refresh).start()
        awaitMainLooper { refresh.isDone }
        refresh.get()
        // loadUser starts a refresh of its own in the background: let it end before the test goes on.
        awaitRefreshes()
    }

    /** Runs the main looper until no account refresh of this test runs (and none has begun for a while). */
    protected fun awaitRefreshes() {
        var quiet = 0
        awaitMainLooper { if ((refreshingThreads() - formerRefreshes).isEmpty()) ++quiet >= 5 else { quiet = 0; false } }
    }

    /** A second user of the backend, put into [circleId] there (as after accepting an invitation); returns its id. */
    protected fun addMember(circleId: String, name: String = "Bob"): String {
        val id = backend.state.webTokens.getValue(backend.state.createWebUser(name, "${name.lowercase()}@example.org"))
        backend.state.circles.getValue(circleId).members.add(id)
        return id
    }

    /** Waits until the app listens for GPS fixes and gives it a fresh one, as the device would. */
    protected fun giveFreshFix(lat: Double, lng: Double, accuracy: Float = 10f) {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        awaitMainLooper { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
            time = System.currentTimeMillis()
        })
    }

    /** Location permission, GPS on and a fix of the device. */
    protected fun locate(lat: Double = 52.52, lng: Double = 13.40) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            accuracy = 10f
            time = System.currentTimeMillis()
        })
    }
}
