package intro

import androidx.viewpager.widget.ViewPager

/** ViewPager's calls under R8's names, as the intro screen makes them. */
fun ViewPager.b(listener: ViewPager.OnPageChangeListener) = addOnPageChangeListener(listener)

fun ViewPager.B(transformer: ViewPager.PageTransformer) = setPageTransformer(false, transformer)
