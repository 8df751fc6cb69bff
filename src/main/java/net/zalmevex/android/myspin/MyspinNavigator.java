package net.zalmevex.android.myspin;

import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.Member;

/** What the car screen's fragments ask of their host, MyspinActivity. */
public interface MyspinNavigator {
  void navigateToMember(Member member);

  void callMember(UserModel userModel);

  void showGroupsFragment();

  void showMembersFragment();

  void showMemberFragment(UserModel user, CircleModel circle);
}
