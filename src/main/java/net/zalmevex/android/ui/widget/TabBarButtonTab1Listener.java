/*
 * A DebouncingClickListener whose doClick calls onButtonTab1 on the TabBar it was given.
 */
package net.zalmevex.android.ui.widget;

import viewbinding.DebouncingClickListener;

public final class TabBarButtonTab1Listener extends DebouncingClickListener {
  public final TabBar tabBar;

  public TabBarButtonTab1Listener(TabBar tabBar) {
    this.tabBar = tabBar;
  }

  @Override
  public final void doClick() {
    tabBar.onButtonTab1();
  }
}
