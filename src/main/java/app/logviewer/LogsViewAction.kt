/*
 * Handles one log-viewer input, picked by kind: 0 applies a search text to every adapter, while 1
 * and any other value act on the selected tab's list, with position 0 or with its last position.
 */
package app.logviewer

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import net.zalmevex.logging.LogsView
import net.zalmevex.ui.android.ZalmevexViewPager

class LogsViewAction(
    private val logsView: LogsView,
    private val kind: Int
) : Function1<Any?,Unit> {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val sequence = input as CharSequence
                for (adapter in logsView.logAdapters) {
                    // The text is trimmed before it is stored, as filterByQuery does.
                    adapter.filterSearch = sequence.toString().trim().toString()
                    adapter.applyFilter()
                }
            }
            1 -> {
                // The selected tab's RecyclerView is the pager child tagged with the tab's position.
                val recyclerView = (logsView.binding.viewPager as ZalmevexViewPager).findViewWithTag<RecyclerView>((logsView.binding.tabLayout as TabLayout).getSelectedTabPosition())
                recyclerView.d0(0)
            }
            else -> {
                val recyclerView = (logsView.binding.viewPager as ZalmevexViewPager).findViewWithTag<RecyclerView>((logsView.binding.tabLayout as TabLayout).getSelectedTabPosition())
                // Passes the last item's position, or 0 when the list has no adapter.
                recyclerView.d0(if (recyclerView.adapter != null) recyclerView.adapter!!.itemCount - 1 else 0)
            }
        }
    }
}
