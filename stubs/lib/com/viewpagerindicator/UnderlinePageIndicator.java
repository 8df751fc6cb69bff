// Stand-in for ViewPagerIndicator's UnderlinePageIndicator: a line under the selected page of a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UnderlinePageIndicator extends View implements PageIndicator {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  private int currentPage;
  private float positionOffset;
  private boolean fades = true;

  public UnderlinePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The flag is only stored, so the line never fades here, unlike the library, which fades it out
   * after a delay when this is true.
   */
  public void setFades(boolean fades) {
    this.fades = fades;
    invalidate();
  }

  public void setSelectedColor(int selectedColor) {
    paint.setColor(selectedColor);
    invalidate();
  }

  /**
   * A pager without an adapter is accepted here, where the library throws IllegalStateException.
   */
  @Override
  public void setViewPager(ViewPager view) {
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
    viewPager = view;
    view.addOnPageChangeListener(this);
    currentPage = view.getCurrentItem();
    invalidate();
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
      return;
    }
    float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
    float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
    canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {
    currentPage = position;
    positionOffset = offset;
    invalidate();
    if (listener != null) {
      listener.onPageScrolled(position, offset, offsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    currentPage = position;
    positionOffset = 0;
    invalidate();
    if (listener != null) {
      listener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (listener != null) {
      listener.onPageScrollStateChanged(state);
    }
  }
}
