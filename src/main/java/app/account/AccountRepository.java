package app.account;

/** The signed-in user's account as the check-in and album screens hold it (lazily provided). */
public interface AccountRepository {
}
