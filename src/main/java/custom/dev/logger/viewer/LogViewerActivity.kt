/*
 * Hosts the log viewer's Compose content, but closes at once when LogViewerConfig has no current
 * configuration.
 */
package custom.dev.logger.viewer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import config.LogViewerConfig
import theme.ActivityThemeInstaller
import viewer.LogViewerContent

class LogViewerActivity : ComponentActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityThemeInstaller.install(this)
        super.onCreate(savedInstanceState)
        // With no configuration there is nothing to show, so the activity finishes and returns
        // before any content is set.
        if (LogViewerConfig.current == null) {
            finish()
            return
        }
        this.setContent {
            LogViewerContent(this)
        }
    }
}
