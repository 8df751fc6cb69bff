package intro.listeners

import android.animation.ArgbEvaluator
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import net.zalmevex.android.intro.IntroductionActivity

class IntroPageChangeListener(
    val activity: IntroductionActivity
) : ViewPager.SimpleOnPageChangeListener() {
    val argbEvaluator: ArgbEvaluator = ArgbEvaluator()

    /**
     * The colour lists must hold an entry for every page position.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Blend the colours of the current page towards the next one (or itself on the last page)
        activity.pager.setBackgroundColor(
            argbEvaluator.evaluate(
                positionOffset, activity.pageColors[position], activity.pageColors.getOrElse(
                    position + 1
                ) { activity.pageColors[position] }) as Int
        )
        // Both system bars get the same blended colour. For example, offset 0.5 lands halfway
        // between the two page colours.
        val evaluate: Int = argbEvaluator.evaluate(
            positionOffset, activity.dotColors[position], activity.dotColors.getOrElse(
                position + 1
            ) { activity.dotColors[position] }) as Int
        activity.window.statusBarColor = evaluate
        activity.window.navigationBarColor = evaluate
    }

    override fun onPageSelected(position: Int) {
        with(activity) {
            // Page 3 only records the position and plays no entrance animation.
            if (position == 3) {
                currentPage = position
                return
            }
            introViewPagerAdapter.getItem(position).animateChildren(300)
            val currentPage: Int = currentPage
            // currentPage still holds the previous page here. If that page is still shown (not
            // hidden), its children are hidden again after 200 ms, so it animates on its next visit.
            if (currentPage != 3) {
                val introViewPagerAdapter: IntroPagerAdapter = introViewPagerAdapter
                val baseSlideIntroFragment: IntroPageFragment? =
                    introViewPagerAdapter.fragments[currentPage]

                if (baseSlideIntroFragment != null && !baseSlideIntroFragment.hidden) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        { baseSlideIntroFragment.resetChildren() }, 200
                    )
                }
            }
            // This is updated last because the checks above need the old value.
            this.currentPage = position
        }
    }
}
