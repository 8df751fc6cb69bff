package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.core.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the phone app as Android does: Robolectric has created the Application (from the
 * manifest) before the test runs; the launcher activity is created here, and each activity that
 * the current one starts is created in turn, until one starts no other.
 */
object Starter {
    /** How long the launcher may wait for its background work (the attribution SDK waits 3 s). */
    private const val LAUNCHER_WAIT_MILLIS = 10_000L

    fun start(): Activity {
        // Google Play services renders the maps on a device; this host has the stand-in.
        MapsRendererStandIn.install()
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get()
        while (true) {
            val next = nextStartedActivity(activity) ?: return activity
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /**
     * Runs what the code posts to the main thread; the launcher's work also runs on other threads,
     * so for it the main thread is run again until it starts the next screen.
     */
    private fun nextStartedActivity(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + LAUNCHER_WAIT_MILLIS
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (activity !is MainActivity || System.currentTimeMillis() > deadline) return null
            Thread.sleep(20)
        }
    }

    private fun launcherIntent() =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /** The texts of the views that are shown, in layout order. */
    fun texts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        return texts
    }

    /** Draws the window into a bitmap (Robolectric's native graphics) and saves it as a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
