/*
 * Shows the log files named by the current LogViewerConfig as one scrolling list and lets the user
 * send them to another app. The file list is remembered across recompositions, while shareLogFiles
 * asks the config for the files again on each tap, so a share can include files the list does not
 * show.
 */
package viewer

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider
import config.LogViewerConfig
import java.util.ArrayList

/** The standalone log viewer: a button that shares the log files, and their lines. */
@Composable
fun LogViewerContent(activity: Activity) {
    // With no config set, nothing is drawn.
    val config = LogViewerConfig.current ?: return
    val files = remember { config.logFiles() }
    Column(modifier = Modifier.fillMaxSize()) {
        Button(onClick = { shareLogFiles(activity, config) }) {
            Text("Share logs")
        }
        LazyColumn {
            // Each file gives a header row "== name" followed by its lines, so two files of three
            // lines each make eight rows.
            items(files.flatMap { file -> listOf("== ${file.name}") + file.readLines() }) { line ->
                Text(line)
            }
        }
    }
}

/** Sends the log files (content URIs of the viewer's file provider) to another app. */
fun shareLogFiles(activity: Activity, config: LogViewerConfig) {
    val uris = ArrayList(config.logFiles().map { FileProvider.getUriForFile(activity, config.authority, it) })
    // The read grant lets the receiving app open the provider's content URIs.
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        .setType("text/plain")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, "Share logs"))
}
