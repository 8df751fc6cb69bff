package start

import android.os.Looper
import net.zalmevex.android.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The watch app's start: `mvn -B -q test -Dtest=WatchStart`. Starts the watch app's launcher screen
 * beside the phone app, which the watch link stand-in joins it to, and prints what it shows (the
 * phone's login state: signed out on a new install).
 */
@RunWith(RobolectricTestRunner::class)
class WatchStart {
    @Test
    fun start() {
        val watch = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the watch asks the phone over the link and waits for its answer
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("Watch screen: " + watch.javaClass.name)
        Starter.texts(watch).forEach { println("  " + it) }
    }
}
