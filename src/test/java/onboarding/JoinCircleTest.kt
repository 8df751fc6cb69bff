package onboarding

import android.Manifest
import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import net.zalmevex.android.onboarding.qr.scan.ScanQrInviteActivity
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import android.content.Context
import android.graphics.ImageFormat
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import invite.ScanClicked
import java.nio.ByteBuffer
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.internal.MapsRendererStandIn
import invite.InviteCodeFragment
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.NoError
import standin.Circle
import standin.Invitation
import testing.BackendTest

/**
 * Joining a circle with an invite code through the code screen in the onboarding's host (a scanned
 * code reaches it as its "group_code" argument), with or without an account: the joined user
 * reaches the circle's main screen; offline, the screen ends its join without one and nothing is
 * sent. Its scan opens the QR scanner, whose camera frame of an invite's QR code joins that circle.
 * The older scan screen (ScanQrInviteActivity, which nothing in the tree opens) hands a scanned
 * invite's code back.
 */
@RunWith(RobolectricTestRunner::class)
class JoinCircleTest : BackendTest() {

    /**
     * The code screen's spinner (an indeterminate progress indicator) turns for as long as the
     * screen shows "joining", and after a join it stays so while the main screen opens over it: a
     * new frame is due at once after each one and the main looper never idles. Here frames wait
     * for the clock, and each step of a wait lets one frame run.
     */
    @Before
    fun oneFrameAStep() = pauseFrames()

    /** The code screen as the welcome screen's join shows it in the onboarding's host. */
    private fun codeScreen(code: String?): InviteCodeFragment {
        val host = Robolectric.buildActivity(PermissionOnboardingActivity::class.java).setup().get()
        val screen = InviteCodeFragment().apply { arguments = Bundle().apply { code?.let { putString("group_code", it) } } }
        host.showFragment(screen)
        awaitFrames { screen.view?.isAttachedToWindow?.takeIf { it } }
        return screen
    }

    /** A circle of another user with a fresh invitation; returns its id. */
    private fun circleWithInvitation(code: String): String {
        val owner = backend.state.webTokens.getValue(backend.state.createWebUser("Owner", "owner@example.com"))
        val id = backend.state.newId()
        backend.state.circles[id] = Circle(mutableMapOf("_id" to JsonPrimitive(id), "creator" to JsonPrimitive(owner),
            "title" to JsonPrimitive("Family")), linkedSetOf(owner))
        val now = backend.state.now()
        backend.state.invitations[code] = Invitation(code, id, now, now + 3_600_000)
        return id
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCodeWithoutAnAccountJoinsTheCircleAndOpensItsMainScreen() {
        val circleId = circleWithInvitation("K7M2QX")
        val host = codeScreen(" K7M2QX ").requireActivity()
        val started = awaitFrames { shadowOf(host).nextStartedActivity }
        assertEquals(GroupActivity::class.java.name, started.component!!.className)
        // The new member is the account this device registered, and the joined circle is the active one.
        val joined = backend.state.circles.getValue(circleId).members.last()
        assertEquals(joined, backend.state.accounts.values.last().userId)
        assertEquals(circleId, app.dataStore.activeGroupId)
        // The account refresh the join started brings the circle and its members to the main screen.
        awaitFrames { app.dataStore.getUsers(circleId).takeIf { it.size == 2 } }
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java, started).setup().get()
        screen.viewPager.currentItem = 1
        awaitFrames { screen.pagerAdapter!!.getListFragment().adapter.items.takeIf { it.size == 2 } }
        assertTrue(texts(screen.toolbar).contains("Family"))
        val members = screen.pagerAdapter!!.getListFragment().adapter.items
        assertEquals(setOf("Owner", app.dataStore.currentUser!!.name), members.map { it.user.name }.toSet())
    }

    @Test
    fun aCodeWithAnAccountJoinsTheCircleAsThatUser() {
        val userId = signUp()
        val circleId = circleWithInvitation("K7M2QX")
        val host = codeScreen("K7M2QX").requireActivity()
        assertEquals(GroupActivity::class.java.name, awaitFrames { shadowOf(host).nextStartedActivity }.component!!.className)
        assertEquals(userId, backend.state.circles.getValue(circleId).members.last())
    }

    @Test
    fun offlineTheCodeShowsNoNetworkAndSendsNothing() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val accountsBefore = backend.state.accounts.size
        val screen = codeScreen("K7M2QX")
        awaitFrames { screen.viewModel.uiStateFlow.value.errorMessage.takeIf { it == NoError } }
        assertFalse(screen.viewModel.uiStateFlow.value.joining)
        assertEquals(accountsBefore, backend.state.accounts.size)
        assertTrue(backend.state.sessions.isEmpty())
    }

    @Test
    fun aScannedInviteJoinsItsCircleWithoutAnAccount() {
        val circleId = circleWithInvitation("K7M2QX")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = codeScreen(null)
        val host = screen.requireActivity()
        screen.viewModel.onEvent(ScanClicked)
        // The scanner's camera preview; its controller runs the analyzer that the screen set on it.
        val preview = awaitFrames { found(host.window.decorView, PreviewView::class.java) }
        val analyzer = awaitFrames { CameraController::class.java.getDeclaredField("mAnalysisAnalyzer").apply { isAccessible = true }.get(preview.controller) as ImageAnalysis.Analyzer? }
        analyzer.analyze(frameOf("""{"GROUP_CODE":"K7M2QX"}"""))
        assertEquals(GroupActivity::class.java.name, awaitFrames { shadowOf(host).nextStartedActivity }.component!!.className)
        assertEquals(backend.state.accounts.values.last().userId, backend.state.circles.getValue(circleId).members.last())
        assertEquals(circleId, app.dataStore.activeGroupId)
    }

    @Test
    fun theScanScreenHandsTheScannedInvitesCodeBack() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The device's back camera (Robolectric's camera service) with the streams CameraX asks for.
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        with(Shadow.extract<ShadowCameraCharacteristics>(back)) {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, listOf(ImageFormat.YUV_420_888, ImageFormat.PRIVATE, 0x21 /* JPEG, as the HAL names it */)
                .fold(StreamConfigurationMapBuilder.newBuilder()) { b, f -> b.addOutputSize(f, Size(320, 240)).addOutputSize(f, Size(640, 480)) }.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        // CameraX's provider (one a process) keeps the cameras it found at its start: start it anew.
        val old = ProcessCameraProvider.getInstance(app)
        await { old.takeIf { it.isDone } }.get().shutdownAsync().let { down -> await { down.takeIf { it.isDone } } }
        val screen = Robolectric.buildActivity(ScanQrInviteActivity::class.java).setup().get()
        val analysis = awaitFrames { (screen.camera as LifecycleCamera?)?.useCases?.filterIsInstance<ImageAnalysis>()?.singleOrNull() }
        val frames = ImageAnalysis::class.java.getDeclaredField("mImageAnalysisAbstractAnalyzer").apply { isAccessible = true }.get(analysis)
        val analyzer = frames.javaClass.superclass.getDeclaredField("mSubscribedAnalyzer").apply { isAccessible = true }.get(frames) as ImageAnalysis.Analyzer
        assertEquals(View.VISIBLE, screen.flashSwitcher.visibility)
        analyzer.analyze(frameOf("""{"GROUP_CODE":"K7M2QX"}"""))
        awaitFrames { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("K7M2QX", shadowOf(screen).resultIntent.getStringExtra("code"))
    }

    /** A camera frame (YUV_420_888, as CameraX hands it to the analyzer) that shows [text] as a QR code. */
    private fun frameOf(text: String): ImageProxy {
        val qr = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        fun plane(stride: Int, bytes: ByteArray) = object : Image.Plane() {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer() = ByteBuffer.wrap(bytes)
        }
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 240
            override fun getHeight() = 240
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane(240, ByteArray(240 * 240) { if (qr[it % 240, it / 240]) 0 else -1 }),
                plane(120, ByteArray(120 * 120) { -128 }), plane(120, ByteArray(120 * 120) { -128 }))
            override fun close() {}
        }
        return Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image::class.java)
            .apply { isAccessible = true }.newInstance(image) as ImageProxy
    }

    private fun <T> found(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { found(view.getChildAt(it), type) }
        else -> null
    }
}
