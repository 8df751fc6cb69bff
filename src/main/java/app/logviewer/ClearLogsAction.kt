/*
 * Clears one log file for the log viewer, then refreshes the pager and moves to the previous tab.
 * File 0 is emptied rather than deleted because the FileHandler keeps writing to it; older files
 * are deleted.
 */
package app.logviewer

import androidx.recyclerview.widget.RecyclerView
import app.files.TextFiles
import com.google.android.material.tabs.TabLayout
import java.io.File
import net.zalmevex.logging.LogsView
import net.zalmevex.ui.android.ZalmevexViewPager

class ClearLogsAction(
    private val fileLoggingTree: FileLoggingTree,
    private val index: Int,
    private val logsView: LogsView
): Function0<Unit> {
    override fun invoke(){
        val file = File(fileLoggingTree.getFileName(index))
        if (file.exists() && file.isFile) {
            if (index == 0) {
                TextFiles.write(file, "")
            } else {
                file.delete()
            }
        }

        // Tell the pager that its pages changed
        with(logsView.logFilePagerAdapter) {
            synchronized(this) {
                dataSetObserver?.onChanged()
            }
            dataSetObservable.notifyChanged()
        }

        // Example: clearing index 2 moves to tab 1; clearing 0 stays on tab 0.
        val newIndex = Math.max(0, index - 1)
        val tab = (logsView.binding.tabLayout as TabLayout).getTabAt(newIndex)
        if (tab != null) {
            (logsView.binding.tabLayout as TabLayout).g(tab, true)
        }
        // When landing on page 0, the adapter of the pager's first child is given an empty list.
        if (newIndex == 0) {
            val recyclerView = (logsView.binding.viewPager as ZalmevexViewPager).getChildAt(newIndex) as RecyclerView
            (recyclerView.adapter as LogAdapter).submitLines(emptyList())
        }
    }
}
