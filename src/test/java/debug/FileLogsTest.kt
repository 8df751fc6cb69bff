package debug

import app.logging.Logger2
import app.logviewer.FileLoggingTree
import java.io.File
import io.reactivex.exceptions.CompositeException
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The planted file tree writes INFO and above as lines of log-0.txt (an error ends with its summary) and rotates into log-1..4. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileLogsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var tree: FileLoggingTree

    @After
    fun uproot() {
        synchronized(Logger2.trees) {
            Logger2.trees.remove(tree)
            Logger2.forest = Logger2.trees.toTypedArray().map { it as app.logging.LogTree }.toTypedArray()
        }
    }

    @Test
    fun writesInfoAndAboveAndRotates() {
        val dir = folder.newFolder("logs")
        tree = FileLoggingTree(dir)
        Logger2.plant(tree)

        Logger2.tag("Net").debug("not written")
        Logger2.tag("Net").info("request sent")
        Logger2.tag("Net").error(CompositeException(IOException("timeout"), IllegalStateException("closed")), "request failed")

        val lines = File(dir, "log-0.txt").readLines()
        assertTrue(lines[0], Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d:\d{3} I/Net request sent""").matches(lines[0]))
        // An error's entry ends with its summary: a composite gives one line per wrapped exception.
        assertTrue(lines[1], lines[1].endsWith(" E/Net request failed"))
        assertTrue(File(dir, "log-0.txt").readText().endsWith(" -> (\n  IOException:timeout\n  IllegalStateException:closed\n)\n"))

        // A file is closed once a line takes it to 500,000 bytes; more lines go on in a new log-0.txt.
        val bulk = "x".repeat(1_000)
        repeat(600) { Logger2.tag("Bulk").info(bulk) }
        assertEquals(listOf("log-0.txt", "log-1.txt"), tree.existingLogFiles().map { it.name })
        assertTrue(File(dir, "log-1.txt").length() in 500_000L until 500_000L + bulk.length + 100)
    }
}
