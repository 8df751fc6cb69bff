/*
 * Decides, on each call, whether the account must be fetched again. It returns the Completable
 * from AccountManager2.loadUser for key, or an already completed Completable when familonet
 * reports an account, no refresh is forced and the data store has a current user.
 */
package app.account2;

import java.util.concurrent.Callable;

import io.reactivex.Completable;

public final class AccountCheckCallable implements Callable {
    /**
     * When true, loadUser runs even if an account and a stored user exist.
     */
    public final boolean forceRefresh;
    public final AccountManager2 owner;
    public final String key;

    public AccountCheckCallable(AccountManager2 accountManager, boolean forceRefresh, String str) {
      this.owner = accountManager;
      this.forceRefresh = forceRefresh;
      this.key = str;
    }

    @Override
    public final Object call() {
      AccountManager2 accountManager = this.owner;
      // Load the account unless a user is already stored and no refresh is forced.
      Object accountObservable = (accountManager.familonet.hasAccount() && !this.forceRefresh ? accountManager.dataStore.getCurrentUser() : null) == null ? accountManager.loadUser(this.key) : Completable.complete();
      return accountObservable;
    }
}
