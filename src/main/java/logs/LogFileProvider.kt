package logs

import android.content.Context

/** Where the app's log files are written (under the context's files). */
class LogFileProvider(val context: Context)
