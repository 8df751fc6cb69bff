package start

import android.os.Looper
import net.zalmevex.android.myspin.MyspinActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mySPIN car screens' start: `mvn -B -q test -Dtest=MyspinStart`. Starts the car screen beside
 * the phone app, connected to the head unit stand-in, and prints what it shows (on a new install:
 * the hint that no account is signed in).
 */
@RunWith(RobolectricTestRunner::class)
class MyspinStart {
    @Test
    fun start() {
        val car = Robolectric.buildActivity(MyspinActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("Car screen: " + car.javaClass.name)
        Starter.texts(car).forEach { println("  " + it) }
    }
}
