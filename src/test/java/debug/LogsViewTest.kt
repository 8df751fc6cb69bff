package debug

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.devs.debug.LogsActivity
import net.zalmevex.logging.LogsView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/** The log viewer shows the app's log file, filters it by text and level, and deletes the logs. */
@RunWith(RobolectricTestRunner::class)
class LogsViewTest {
    private var planted: app.logging.LogTree? = null

    @After
    fun uproot() {
        planted?.let { tree ->
            synchronized(Logger2.trees) {
                Logger2.trees.remove(tree)
                Logger2.forest = Logger2.trees.toTypedArray().map { it as app.logging.LogTree }.toTypedArray()
            }
        }
    }

    /** The shown lines once [done] holds for them (the file is read on the io thread). */
    private fun shown(view: LogsView, done: (List<String>) -> Boolean): List<String> {
        var lines = emptyList<String>()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            lines = view.logAdapters.firstOrNull()?.lines.orEmpty().map { it.message }
            if (done(lines)) return lines
            Thread.sleep(10)
        }
        throw AssertionError(lines.toString())
    }

    @Test
    fun showsFiltersAndDeletesTheLogs() {
        val app = ApplicationProvider.getApplicationContext<FamilonetApplication>()
        val tree = app.appComponent.loggingProvider.get()
        if (tree !in Logger2.trees) {
            Logger2.plant(tree)
            planted = tree
        }
        Logger2.tag("NetZx").info("request sent")
        Logger2.tag("NetZx").warn("slow answer")
        Logger2.tag("UiZx").error("crash")

        val activity = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val view = activity.findViewById<LogsView>(R.id.logs_view)!!
        shown(view) { lines -> lines.count { "Zx" in it } == 3 }

        // The text filter (after the 300 ms pause in typing), ignoring case.
        view.findViewById<EditText>(R.id.search_edit_text)!!.setText("netzx")
        assertEquals(2, shown(view) { lines -> lines.all { "NetZx" in it } }.size)

        // The level filter: Error and above.
        view.findViewById<EditText>(R.id.search_edit_text)!!.setText("zx")
        view.binding.severity.onItemClickListener.onItemClick(null, null, 4, 0)
        val errors = shown(view) { lines -> lines.size == 1 }
        assertTrue(errors.single(), errors.single().endsWith("E/UiZx crash"))

        // Delete all logs, confirmed in the dialog: the files hold none of the lines any more.
        view.binding.toolbar.menu.performIdentifierAction(35343, 0)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val left = tree.existingLogFiles().map { it.readText() }
        assertTrue(left.toString(), left.none { "Zx" in it })
    }

    @Test
    fun scrollingActsOnTheSelectedTabsLogAfterTheScreenIsRecreated() {
        val app = ApplicationProvider.getApplicationContext<FamilonetApplication>()
        val tree = app.appComponent.loggingProvider.get()
        // The current log file and two older ones, each with more lines than the screen shows.
        for (index in 0..2) File(tree.getFileName(index)).writeText((1..300).joinToString("") { "2024-01-01 10:00:00:000 I/File$index line $it\n" })

        // The third tab is selected when the screen is recreated (for example on rotation).
        val screen = Robolectric.buildActivity(LogsActivity::class.java).setup()
        screen.get().findViewById<LogsView>(R.id.logs_view)!!.binding.viewPager.currentItem = 2
        val view = screen.recreate().get().findViewById<LogsView>(R.id.logs_view)!!
        shown(view) { view.logAdapters.size == 3 && view.logAdapters.all { it.itemCount >= 300 } }
        assertEquals(2, view.binding.tabs.selectedTabPosition)
        Thread.sleep(400) // past the button's 300 ms throttle after the screen's own scroll to the bottom

        view.binding.scrollBottom.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The third file's list shows its last line.
        val third = view.logAdapters.single { it.file.path == tree.getFileName(2) }
        assertEquals(299, (third.recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }
}
