package net.zalmevex.android.devs.debug

import android.os.Bundle

import app.activities.listeners.BaseActivity
import app.logviewer.FileLoggingTree
import support2.FileUploader

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.logging.LogsView

public class LogsActivity : BaseActivity() {

  lateinit var loggingManager: FileUploader

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    loggingManager = FamilonetApplication.fromContext(this).appComponent.fileUploaderProvider.get()

    setContentView(R.layout.activity_logs)
    val logsView = findViewById<LogsView>(R.id.logs_view)!!
    // Forces the provider's Lazy; a value of another type fails this cast, and null makes the
    // !! below throw.
    val loggingTree = (loggingManager.fileProvider as Lazy<*>).value as FileLoggingTree?
    logsView.setUp(loggingTree!!)
  }
}
