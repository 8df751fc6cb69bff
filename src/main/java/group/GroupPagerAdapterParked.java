// Parked (not compiled; its include file leaves it out): first-commit lines of GroupPagerAdapter,
// moved here verbatim from the file named below: androidx.fragment's
// FragmentTransaction.commitNowAllowingStateLoss and FragmentManager.getFragment(Bundle, String)
// inlined (BackStackRecord's mAddToBackStack/mAllowAddToBackStack/mManager, execSingleAction,
// mFragmentStore.findActiveFragment and throwException are package-private or private in the
// library). GroupPagerAdapter calls commitNowAllowingStateLoss and getFragment in their place.
// lines 23-23 of group/GroupPagerAdapter.java
import androidx.fragment.app.BackStackRecord;
// lines 42-42 of group/GroupPagerAdapter.java
import strings.DebugStringBuilder;
// lines 190-194 of group/GroupPagerAdapter.java
                    if (transaction.mAddToBackStack) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.mAllowAddToBackStack = false;
                    transaction.mManager.execSingleAction(transaction, true);
// lines 270-283 of group/GroupPagerAdapter.java
                    String who = b.getString(key);
                    Fragment f;
                    if (who == null) {
                        f = null;
                    } else {
                        f = fragmentManager.mFragmentStore.findActiveFragment(who);
                        if (f == null) {
                            fragmentManager.throwException(new IllegalStateException(DebugStringBuilder.concat(
                                    "Fragment no longer exists for key ", key, ": unique id ", who)));
                            // FragmentManager.throwException always throws, so this line only ends
                            // the branch.
                            throw null;
                        }
                    }
