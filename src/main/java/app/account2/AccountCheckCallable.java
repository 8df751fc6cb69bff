package app.account2;

import java.util.concurrent.Callable;

import rx.operators.CheckInMapper;
import rx.operators.EmptyResult;

/**
 * Picks the source at call time, so each call re-checks the stored account.
 */
public final class AccountCheckCallable implements Callable {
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
      Object accountObservable = (accountManager.authStore.hasAccount() && !this.forceRefresh ? accountManager.dataStore.getCurrentUser() : null) == null ? new CheckInMapper(new PlacePresenter(accountManager, this.key, 2),
              0) : EmptyResult.INSTANCE;
      return accountObservable;
    }
}
