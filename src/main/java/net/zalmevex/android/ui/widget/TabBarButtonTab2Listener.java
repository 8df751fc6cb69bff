/*
 * A DebouncingClickListener whose doClick calls onButtonTab2 on the TabBar it was given.
 */
package net.zalmevex.android.ui.widget;

import viewbinding.DebouncingClickListener;

public final class TabBarButtonTab2Listener extends DebouncingClickListener {
  public final TabBar tabBar;

  public TabBarButtonTab2Listener(TabBar tabBar) {
    this.tabBar = tabBar;
  }

  @Override
  public final void doClick() {
    tabBar.onButtonTab2();
  }
}
