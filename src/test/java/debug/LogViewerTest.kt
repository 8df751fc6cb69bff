package debug

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import config.LogViewerConfig
import custom.dev.logger.viewer.LogViewerActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The standalone log viewer shows the configured log folder and closes without one. */
@RunWith(RobolectricTestRunner::class)
class LogViewerTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clearConfig() {
        LogViewerConfig.current = null
    }

    @Test
    fun closesWithoutConfigAndShowsTheConfiguredLogs() {
        LogViewerConfig.current = null
        val closed = Robolectric.buildActivity(LogViewerActivity::class.java).setup().get()
        assertTrue(closed.isFinishing)

        File(folder.root, "log-0.txt").writeText("2024-01-01 10:00:00:000 I/Tag started\n")
        LogViewerConfig.current = LogViewerConfig(folder.root, "net.zalmevex.android.logger.fileprovider")
        val shown = Robolectric.buildActivity(LogViewerActivity::class.java).setup().get()
        assertFalse(shown.isFinishing)
        val content = shown.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as RootForTest
        assertTrue(texts(root.semanticsOwner.unmergedRootSemanticsNode).any { it.contains("I/Tag started") })
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.children.flatMap { texts(it) }
}
