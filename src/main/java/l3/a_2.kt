package l3

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.PagerAdapter

/**
 * ViewPager's PagerAdapter under the names its callers use: f = getCount, j = isViewFromObject,
 * h = getPageTitle, i = instantiateItem, d = destroyItem. PagerAdapter keeps its observers private:
 * dataSetObserver is none of its own, and notifying dataSetObservable is notifyDataSetChanged().
 */
abstract class a_2 : PagerAdapter() {
    abstract fun f(): Int
    abstract fun j(view: View, obj: Any): Boolean
    abstract fun h(position: Int): CharSequence
    abstract fun i(container: ViewPager, position: Int): Any
    abstract fun d(container: ViewPager, position: Int, obj: Any)

    val dataSetObserver: DataSetObserver? = null
    val dataSetObservable: DataSetObservable = object : DataSetObservable() {
        override fun notifyChanged() = notifyDataSetChanged()
    }

    override fun getCount(): Int = f()
    override fun isViewFromObject(view: View, obj: Any): Boolean = j(view, obj)
    override fun getPageTitle(position: Int): CharSequence = h(position)
    override fun instantiateItem(container: ViewGroup, position: Int): Any = i(container as ViewPager, position)
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = d(container as ViewPager, position, obj)
}
