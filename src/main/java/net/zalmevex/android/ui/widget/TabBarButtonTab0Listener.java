/*
 * A DebouncingClickListener whose doClick calls onButtonTab0 on the TabBar it was given.
 */
package net.zalmevex.android.ui.widget;

import viewbinding.DebouncingClickListener;

public final class TabBarButtonTab0Listener extends DebouncingClickListener {
  public final TabBar tabBar;

  public TabBarButtonTab0Listener(TabBar tabBar) {
    this.tabBar = tabBar;
  }

  @Override
  public final void doClick() {
    tabBar.onButtonTab0();
  }
}
