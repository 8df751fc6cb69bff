package intro.listeners

import android.animation.ArgbEvaluator
import android.os.Handler
import app.pager.PageChangeListener
import net.zalmevex.android.intro.IntroductionActivity

class IntroPageChangeListener(
    val activity: IntroductionActivity
) : PageChangeListener() {
    val argbEvaluator: ArgbEvaluator = ArgbEvaluator()

    /**
     * The colour lists must hold an entry for every page position. Note that positionOffset comes
     * first here.
     */
    override fun onPageScrolled(positionOffset: Float, position: Int, positionOffsetPixels: Int) {
        // Blend the colours of the current page towards the next one (or itself on the last page)
        activity.pager.setBackgroundColor(
            argbEvaluator.evaluate(
                positionOffset, activity.viewPagerColors[position], activity.viewPagerColors.getOrElse(
                    position + 1
                ) { activity.viewPagerColors[position] }) as Int
        )
        // Both system bars get the same blended colour. For example, offset 0.5 lands halfway
        // between the two page colours.
        val evaluate: Int = argbEvaluator.evaluate(
            positionOffset, activity.statusBarColors[position], activity.statusBarColors.getOrElse(
                position + 1
            ) { activity.statusBarColors[position] }) as Int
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
                val introViewPagerAdapter: IntroViewPagerAdapter = introViewPagerAdapter
                val baseSlideIntroFragment: BaseSlideIntroFragment? =
                    introViewPagerAdapter.fragments[currentPage]

                if (baseSlideIntroFragment != null && !baseSlideIntroFragment.hidden) {
                    Handler().postDelayed(
                        { if (activity.currentPage != currentPage) baseSlideIntroFragment.resetChildren() }, 200
                    )
                }
            }
            // This is updated last because the checks above need the old value.
            this.currentPage = position
        }
    }
}
