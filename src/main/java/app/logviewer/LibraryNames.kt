package app.logviewer

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** RecyclerView.scrollToPosition under the name the log actions use. */
fun RecyclerView.d0(position: Int) = scrollToPosition(position)

/** TabLayout.selectTab under the name the log actions use. */
fun TabLayout.g(tab: TabLayout.Tab, updateIndicator: Boolean) = selectTab(tab, updateIndicator)
