package app.logviewer

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import java.io.File
import l3.a_2
import net.zalmevex.android.ZalmevexRecyclerView
import net.zalmevex.android.R

class LogFilePagerAdapter(
    val context: Context,
    val fileLoggingTree: FileLoggingTree,
) : a_2() {

    /**
     * Positions index existingLogFiles; it must not shrink while pages exist, or lookups go out of
     * range.
     */
    override fun f() = fileLoggingTree.existingLogFiles.size

    override fun j(view: View, obj: Any) = view === obj

    override fun h(position: Int): CharSequence = fileLoggingTree.existingLogFiles[position].name

    /**
     * The new view doubles as the page object, so j's identity check and d's cast hold. It is
     * tagged with its position, as the pager keeps its pages in the order it created them.
     */
    override fun i(container: ViewPager, position: Int): Any {
        val recyclerView = ZalmevexRecyclerView(container.context, null)
        recyclerView.tag = position
        container.addView(recyclerView)
        recyclerView.adapter = LogAdapter(fileLoggingTree.existingLogFiles[position])
        recyclerView.layoutManager = LinearLayoutManager(container.context, LinearLayoutManager.VERTICAL, false)

        val padding = context.resources.getDimensionPixelSize(R.dimen.spacing)
        recyclerView.setPadding(padding, padding, padding, padding)

        return recyclerView
    }

    override fun d(container: ViewPager, position: Int, obj: Any) = container.removeView(obj as View)

    /** Every page is built again after a change, so cleared or deleted files show as they are now. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
