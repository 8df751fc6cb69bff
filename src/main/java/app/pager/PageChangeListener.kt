package app.pager

import androidx.viewpager.widget.ViewPager

/** A ViewPager page listener whose scroll callback takes the offset first. */
abstract class PageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        onPageScrolled(positionOffset, position, positionOffsetPixels)

    abstract fun onPageScrolled(positionOffset: Float, position: Int, positionOffsetPixels: Int)

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
