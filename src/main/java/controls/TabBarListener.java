package controls;

/**
 * Told which of the tab bar's four positions the user picked.
 */
public interface TabBarListener {
  void onTabBarPositionSelected(int position);
}
