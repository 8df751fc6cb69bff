/*
 * Shows the log files as tabbed pages, with a toolbar for going back and deleting all logs, a
 * severity dropdown, a debounced search field and scroll-to-top and scroll-to-bottom buttons. The
 * constructor only inflates and binds the layout, so setUp must be called once with a
 * FileLoggingTree before anything else is used. Severity and search changes are pushed to the
 * LogAdapter of each page that is currently a child of the ViewPager, found through logAdapters.
 * Rx subscriptions go into the inherited compositeDisposable.
 */
package net.zalmevex.logging

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import cb.i_2
import app.util5.ContextUtils
import databinding.LogsViewBinding
import java.util.concurrent.TimeUnit
import app.logviewer.FileLoggingTree
import app.logviewer.LogAdapter
import app.logviewer.LogFilePagerAdapter
import logviewer.LogSeverity
import rxutil.plusAssign
import rxutil.subscribeOnNext
import schedulers.MainSchedulers
import viewclicks.clicksThrottled
import viewclicks.performClickIfEnabled
import viewevents.textChanges
import widgets.DisposableLinearLayout
import net.zalmevex.android.R

class LogsView(
  context: Context,
  attrs: AttributeSet?
) : DisposableLinearLayout(context, attrs) {

  val binding: LogsViewBinding
  /**
   * Assigned only in setUp, so reading it earlier throws; the delete confirmation reads it only
   * when clicked, which is after setUp has run.
   */
  lateinit var logFilePagerAdapter: LogFilePagerAdapter

  init {
    inflate(context, R.layout.a_ui_logs_view, this)
    // Binding must follow inflate, because it looks up the children that inflate has just added to
    // this view.
    binding = LogsViewBinding.bind(this)

    orientation = LinearLayout.VERTICAL
  }

  fun setUp(fileLoggingTree: FileLoggingTree) {
    // The result may be null when the context is not inside an Activity; back navigation then does
    // nothing.
    val activity = with(ContextUtils) { context.getActivity() }

    binding.toolbar.apply {
      ViewCompat.setElevation(this, 0f)

      title = "Logs"

      setNavigationIcon(R.drawable.ic_arrow_back_24dp)
      setNavigationOnClickListener { activity?.onBackPressed() }

      menu.add(0, DELETE_ALL_LOGS_ITEM_ID, 0, "Delete all logs")
        .setIcon(R.drawable.ic_delete_24dp)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

      setOnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
          DELETE_ALL_LOGS_ITEM_ID -> {

            AlertDialog.Builder(activity)
              .setTitle("Delete all logs")
              .setMessage("Are you sure?")
              .setPositiveButton(R.string.general_delete) { _, _ ->
                fileLoggingTree.deleteAllLogFiles()
                // Tells the pager that its data changed after the tree has deleted its files.
                logFilePagerAdapter.notifyDataSetChanged()
              }
              .setNegativeButton(R.string.general_cancel) { dialog, _ -> dialog.dismiss() }
              .show()

            // Returning true marks the click as handled; any other item id returns false.
            true
          }

          else -> false
        }
      }
    }

    val severityPairs: List<Pair<LogSeverity, String>> = LogSeverity.severityPairs
    val severityStrings = severityPairs.map { (_, v) -> v }
    val arrayAdapter = ArrayAdapter(
      context,
      R.layout.spinner_popup_item_single_line,
      severityStrings
    )
    binding.severity.apply {
      setAdapter(arrayAdapter)
      setOnItemClickListener { _, _, position, _ ->
        val selectedSeverity = severityPairs.first { (_, v) -> v == arrayAdapter.getItem(position) }.first
        // Only pages that exist as pager children at this moment get the new severity.
        logAdapters.forEach { logAdapter ->
          logAdapter.setSeverity(selectedSeverity)
        }
      }

      // Passing false shows the first label without filtering, so the item click listener does not
      // run and the adapters keep whatever severity they started with.
      setText(severityStrings.first(), false)
    }

    // The debounce collapses fast typing: typing "err" quickly gives one filter call with "err"
    // once input has paused for 300 ms. The debounce emits off the main thread, so observeOn moves
    // the work back before the adapters are touched.
    compositeDisposable += i_2(binding.searchEditText.textChanges(), 6)
      .debounce(300, TimeUnit.MILLISECONDS)
      .observeOn(MainSchedulers.mainThread())
      .subscribeOnNext { query ->
        logAdapters.forEach { logAdapter -> logAdapter.filterByQuery(query.toString()) }
      }

    logFilePagerAdapter = LogFilePagerAdapter(context, fileLoggingTree)
    binding.viewPager.apply {
      // Keeping as many offscreen pages as there can be files keeps every page created, so
      // logAdapters and the tag lookups below can reach them all.
      offscreenPageLimit = fileLoggingTree.maxFileCount
      adapter = logFilePagerAdapter
    }

    binding.tabs.setupWithViewPager(binding.viewPager)

    compositeDisposable += binding.scrollTop.clicksThrottled().subscribeOnNext {
      // The selected tab's page is found by its position tag; there is none for a selected
      // position of -1 or beyond the created pages.
      (binding.viewPager.findViewWithTag<RecyclerView>(binding.tabs.selectedTabPosition)?.adapter as LogAdapter?)
        ?.moveToTop()
    }

    compositeDisposable += binding.scrollBottom.clicksThrottled().subscribeOnNext {
      (binding.viewPager.findViewWithTag<RecyclerView>(binding.tabs.selectedTabPosition)?.adapter as LogAdapter?)
        ?.moveToBottom()
    }

    // Scrolls the selected page to its bottom once, 500 ms after setUp, by clicking the button if
    // it is enabled.
    Handler().postDelayed({ binding.scrollBottom.performClickIfEnabled() }, 500)
  }

  /**
   * Rebuilt on every read; a child that is not a RecyclerView, or whose adapter is not a
   * LogAdapter, makes the cast throw.
   */
  val logAdapters: List<LogAdapter>
    get() {
      val viewRange = 0 until binding.viewPager.childCount
      return viewRange.map { index ->
        val recyclerView = binding.viewPager.getChildAt(index) as RecyclerView
        recyclerView.adapter as LogAdapter
      }
    }

  companion object {
    /**
     * Identifies the delete item when it is added to the menu and when its click is matched.
     */
    private const val DELETE_ALL_LOGS_ITEM_ID = 35343
  }
}
