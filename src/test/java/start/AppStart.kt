package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start: `mvn -B -q test -Dtest=AppStart`. Prints what the first screen shows and saves it as
 * target/start.png (Robolectric's native graphics fail here while loading the system fonts, so the
 * picture shows the views' backgrounds, without text).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val screen = Starter.start()
        println("Screen: " + screen.javaClass.name)
        Starter.texts(screen).forEach { println("  " + it) }
        val file = File("target/start.png")
        Starter.screenshot(screen, file)
        println("Screenshot: " + file.absolutePath)
    }
}
