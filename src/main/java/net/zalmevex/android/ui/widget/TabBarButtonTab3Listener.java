/*
 * A DebouncingClickListener whose doClick calls onButtonTab3 on the TabBar it was given.
 */
package net.zalmevex.android.ui.widget;

import viewbinding.DebouncingClickListener;

public final class TabBarButtonTab3Listener extends DebouncingClickListener {
  public final TabBar tabBar;

  public TabBarButtonTab3Listener(TabBar tabBar) {
    this.tabBar = tabBar;
  }

  @Override
  public final void doClick() {
    tabBar.onButtonTab3();
  }
}
