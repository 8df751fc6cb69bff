/*
 * Shows the lines of one log file in a RecyclerView, colored by level. The filter state
 * (minSeverity, filterSearch) is set first and applyFilter is then called; new lines go through
 * submitLines, which diffs them against the old list. LogsView keeps several of these adapters in
 * logAdapters, and the listeners change the filter on all of them.
 */
package app.logviewer

import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.B0_2
import app.zalmevex.dispatch.ImageState
import app.zalmevex.dispatch.MultiFunction1
import app.reactive.MapSingle
import app.schedulers.MainThreadSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import lanmeren.CallbackAdapter
import androidx.recyclerview.widget.RecyclerView
import logviewer.LogSeverity
import android.graphics.Color

class LogAdapter(val file: File) : androidx.recyclerview.widget.Z_2<B0_2>() {
    var lines: List<LogEntry> = kotlin.collections.emptyList()
    /**
     * 2 is Android's Log.VERVERBOSE value, the lowest level.
     */
    var minSeverity: Int = 2
    var filterSearch: String = ""

    init {
        // Runs the first filter pass as soon as the adapter is built.
        applyFilter()
    }

    fun submitLines(newLines: List<LogEntry>) {
        // The old list is copied before lines is replaced, so LogDiffCallback compares the old
        // contents against the new ones.
        val oldLines = ArrayList(this.lines)
        this.lines = newLines
        androidx.recyclerview.widget.c_2.c(LogDiffCallback(oldLines, newLines,
            MultiFunction1(25)
        )).a(androidx.recyclerview.widget.b_2(this))
    }

    fun applyFilter() {
        // The work runs on Schedulers.io() and its result is delivered on the main thread, where
        // touching the adapter is allowed.
        MapSingle(
            CallbackAdapter(this, 2),
            2).subscribeOn(Schedulers.io()).observeOn(
            MainThreadSchedulers.get()).subscribe(ImageState(this, 19))
    }

    /** The list this adapter shows; set while attached (moveToTop, moveToBottom). */
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Shows only lines at [severity] and above. */
    fun setSeverity(severity: LogSeverity) {
        minSeverity = severity.priority
        applyFilter()
    }

    /** Shows only lines that contain [query] (ignoring case); an empty query shows all. */
    fun filterByQuery(query: String) {
        filterSearch = query.trim()
        applyFilter()
    }

    fun setLogs(logs: List<LogEntry>) = submitLines(logs)

    fun moveToTop() {
        recyclerView?.scrollToPosition(0)
    }

    fun moveToBottom() {
        // An empty list scrolls to 0 rather than -1.
        recyclerView?.scrollToPosition(Math.max(0, itemCount - 1))
    }

    override fun getItemCount(): Int = lines.size

    override fun onBindViewHolder(viewHolder: B0_2, i: Int) {
        val view = viewHolder as TextViewHolder
        val logEntry = lines[i]!!
        view.textView.setText(logEntry.message)
        // Colors by Android log level; any other level is black.
        val textColor = when (logEntry.logLevel) {
            Log.ERROR -> -1092784
            Log.VERBOSE -> -4473925
            Log.DEBUG -> -12409355
            Log.INFO -> -10044566
            Log.WARN -> -4520
            Log.ASSERT -> -8497214
            else -> Color.BLACK
        }
        view.textView.setTextColor(textColor)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): B0_2 {
        val textView = TextView(viewGroup.context)
        // Selectable text lets the user pick out part of a line.
        textView.setTextIsSelectable(true)
        textView.setLayoutParams(androidx.recyclerview.widget.m0_2(-1, -2))
        return TextViewHolder(textView)
    }
}
