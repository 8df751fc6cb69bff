/*
 * Shows a camera preview for scanning an invite QR code and hands the scanned data to
 * onDataScanned. onCreate inflates the layout and wires the flash toggle and close button to
 * ScanQrClickListener. If CAMERA is already granted, it starts fetching the CameraX provider;
 * otherwise it asks for that permission, and onRequestPermissionsResult repeats the same start
 * once the permission is held. A single-thread executor is created in onCreate and shut down in
 * onDestroy.
 */
package net.zalmevex.android.onboarding.qr.scan

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import app.continuation.FunctionInvoker
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.activities.listeners.BaseActivity
import app.common.AppUtils
import app.di3.LazyScopedProvider
import app.dispatch2.DispatchTask
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import app.onboarding.qr.ScanQrClickListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanQrInviteActivity : BaseActivity() {

    /**
     * Created in onCreate and shut down in onDestroy, so it must not be read before onCreate has
     * run.
     */
    lateinit var cameraExecutor: ExecutorService
    var cameraProvider: ProcessCameraProvider? = null
    var camera: Camera? = null

    lateinit var cameraPreview: PreviewView
    lateinit var flashSwitcher: ImageView
    var flashState: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LazyScopedProvider.asLazy(FamilonetApplication.fromContext(this).appComponent.scopedProvider)

        setContentView(R.layout.activity_onboarding_scan_qr_invite)

        intent.getBooleanExtra("com.sygic.familywhere.android.EXTRA_ONBOARDING", false)

        cameraExecutor = Executors.newSingleThreadExecutor()

        // The !! makes a layout without frameFullScreen fail here at once rather than at a later
        // use.
        cameraPreview = findViewById(R.id.frameFullScreen)!!
        flashSwitcher = findViewById(R.id.flashSwitcher)

        flashSwitcher.setOnClickListener(ScanQrClickListener(this, 0))
        findViewById<View>(R.id.closeQr).setOnClickListener(
            ScanQrClickListener(this, 1)
        )

        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main thread through the main-thread executor, once the
            // provider future has completed.
            cameraProviderFuture.addListener(
                DispatchTask(27, cameraProviderFuture, this),
                ContextCompat.getMainExecutor(this)
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                44492
            )
        }
    }

    /** A scanned code's data: its GROUP_CODE goes back to the caller as "code". */
    fun onDataScanned(data: String) {
        FunctionInvoker(1, this, ScanQrInviteActivity::class.java, "onDataScanned", "onDataScanned(Ljava/lang/String;)V", 0, 26)(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and relies on onCreate having set the lateinit executor.
        cameraExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The request code is not checked; the permission itself is checked again, so a denial
        // leaves the preview unstarted and any later grant reported here starts it.
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            cameraProviderFuture.addListener(
                DispatchTask(27, cameraProviderFuture, this),
                ContextCompat.getMainExecutor(this)
            )
        }
    }
}
