/*
 * Applies the severity picked from a dropdown to the log viewer: the label becomes a priority
 * through SeverityLevels, every adapter refilters with it, and the soft keyboard is hidden.
 */
package app.logviewer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.levels.SeverityLevels
import net.zalmevex.logging.LogsView

class SeverityItemClickListener(
    private val severityAdapter: ArrayAdapter<String>,
    private val logsView: LogsView
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val severity = severityAdapter.getItem(position) as String
        val priority = SeverityLevels.toPriority(severity)
        // Every tab gets the same level, so switching tabs keeps the filter.
        for (adapter in logsView.logAdapters) {
            adapter.minSeverity = priority
            adapter.applyFilter()
        }

        val inputMethodManager = logsView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }
}
