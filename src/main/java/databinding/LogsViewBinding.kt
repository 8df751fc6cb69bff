package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import net.zalmevex.android.R
import net.zalmevex.ui.android.ZalmevexViewPager

/** The views of the log viewer (layout a_ui_logs_view), as a view binding gives them. */
class LogsViewBinding(
    val root: View,
    val toolbar: Toolbar,
    val severity: AutoCompleteTextView,
    val searchEditText: EditText,
    val tabs: TabLayout,
    val viewPager: ZalmevexViewPager,
    val scrollTop: View,
    val scrollBottom: View,
) {
    /** The tabs, under the name the log actions read. */
    val tabLayout: TabLayout
        get() = tabs

    companion object {
        @JvmStatic
        fun bind(root: View): LogsViewBinding = LogsViewBinding(
            root,
            root.findViewById(R.id.toolbar)!!,
            root.findViewById(R.id.severity)!!,
            root.findViewById(R.id.search_edit_text)!!,
            root.findViewById(R.id.tabs)!!,
            root.findViewById(R.id.view_pager)!!,
            root.findViewById(R.id.scroll_top)!!,
            root.findViewById(R.id.scroll_bottom)!!,
        )
    }
}
