package net.zalmevex.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The app's ViewPager (the log viewer's pages, one per log file). */
open class ZalmevexViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
