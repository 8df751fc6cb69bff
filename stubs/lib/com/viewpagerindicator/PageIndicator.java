// Stand-in for ViewPagerIndicator's PageIndicator (the library is served only as an apklib).
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
  void setViewPager(ViewPager view);

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
