/*
 * Launches the standalone Compose log viewer under Robolectric twice: first with no
 * LogViewerConfig, expecting the activity to finish at once, then with a config naming a logs
 * folder under the app's files directory. The rendered screen is read through the Compose
 * semantics tree, reached via the ComposeView in the content frame. Its only clickable node is
 * invoked to share, and the resulting chooser intent is unpacked. LogViewerConfig.current is
 * global state, so the @After hook clears it.
 */
package debug

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import config.LogViewerConfig
import custom.dev.logger.viewer.LogViewerActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The standalone log viewer shows the configured log folder, shares its files through its provider and closes without a config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogViewerTest {

    @After
    fun clearConfig() {
        LogViewerConfig.current = null
    }

    @Test
    fun closesWithoutConfigAndShowsTheConfiguredLogs() {
        // Set explicitly so that the first launch has no config whatever ran before.
        LogViewerConfig.current = null
        val closed = Robolectric.buildActivity(LogViewerActivity::class.java).setup().get()
        assertTrue(closed.isFinishing)

        val logs = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "logs").apply { mkdirs() }
        // One line gives the viewer text to render; the later check looks only for its level, tag
        // and message part.
        File(logs, "log-0.txt").writeText("2024-01-01 10:00:00:000 I/Tag started\n")
        LogViewerConfig.current = LogViewerConfig(logs, "net.zalmevex.android.logger.fileprovider")
        val shown = Robolectric.buildActivity(LogViewerActivity::class.java).setup().get()
        assertFalse(shown.isFinishing)
        val content = shown.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        // The ComposeView's first child is the Compose owner, which implements RootForTest and
        // exposes the semantics owner; the casts fail if the content layout changes.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as RootForTest
        // The unmerged tree is used so that each Text node's strings are visited on their own.
        assertTrue(texts(root.semanticsOwner.unmergedRootSemanticsNode).any { it.contains("I/Tag started") })

        // The share button sends the files as content URIs of the viewer's file provider.
        clickables(root.semanticsOwner.unmergedRootSemanticsNode).single().config[SemanticsActions.OnClick].action!!.invoke()
        // The share action starts a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(shown).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // single() holds because the folder contains exactly one log file.
        val uri = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("content://net.zalmevex.android.logger.fileprovider/logs/log-0.txt", uri.toString())
    }

    /**
     * Collects every node with an OnClick action, depth first; the caller's single() requires
     * exactly one such node on the screen.
     */
    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        (if (node.config.contains(SemanticsActions.OnClick)) listOf(node) else emptyList()) +
            node.children.flatMap { clickables(it) }

    /**
     * Gathers all Text strings of a node and its descendants; a node without Text adds an empty
     * list through getOrElse.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.children.flatMap { texts(it) }
}
