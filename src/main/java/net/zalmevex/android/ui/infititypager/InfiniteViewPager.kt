/*
 * Keeps a ViewPager's requested positions inside the adapter's range by wrapping them with a
 * modulo, so out-of-range and negative indices land on a real page. Both setCurrentItem overloads
 * go through the wrapping one, and setAdapter jumps to item 0 through it. An
 * InfinitePageChangeListener built on this pager is registered only while the view is attached to
 * a window.
 */
package net.zalmevex.android.ui.infititypager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ui.pager.InfinitePageChangeListener

/**
 * Wraps the caller's item index into the adapter's range, offsetting it by the adapter's count.
 */
class InfiniteViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var manualPageChangeListener: ((Int) -> Unit)? = null

    private val pageChangeListener = InfinitePageChangeListener(this)

    override fun setCurrentItem(item: Int) = setCurrentItem(item, false)

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // Without an adapter or with zero pages the index passes through unwrapped, which also
        // keeps the modulo below from dividing by zero.
        if ((adapter?.count ?: 0) == 0) {
            super.setCurrentItem(item, smoothScroll)
            return
        }

        val position = adapter?.count ?: 0
        val itemCount = adapter!!.count
        // With count 5, item 7 gives 7 % 5 = 2, then (2 + 5) % 5 = 2; item -1 gives (-1 + 5) % 5 = 4.
        val fakeItemIndex = item % itemCount // index of actual item, provided by user
        val adaptedItemIndex = (fakeItemIndex + position) % itemCount
        super.setCurrentItem(adaptedItemIndex, smoothScroll)
    }

    override fun getCurrentItem(): Int {
        if ((adapter?.count ?: 0) == 0) {
            return super.getCurrentItem()
        }
        super.getCurrentItem()
        adapter
        return super.getCurrentItem()
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Each new adapter starts at item 0 without animation.
        setCurrentItem(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnPageChangeListener(pageChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnPageChangeListener(pageChangeListener)
    }
}
