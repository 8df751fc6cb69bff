/*
 * Serves Android's account framework for this app's account type. Each callback either answers
 * directly in a result Bundle or returns a Bundle holding an Intent for IntroductionActivity. That
 * intent carries the caller's AccountAuthenticatorResponse so the sign-in screen can report back.
 * Tokens come from the stored session token, not from the account password. getAuthToken and
 * getAuthTokenLabel each recognise only one token type.
 */
package app.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.zalmevex.android.R;
import net.zalmevex.android.authenticator.AuthenticationService;
import net.zalmevex.android.intro.IntroductionActivity;
import net.zalmevex.android.persistance.FamilonetPreferences;

public final class ZalmevexAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * The hosting service, used as the Context for Intents, AccountManager lookups and string
	 * resources.
	 */
	public final AuthenticationService service;

	public ZalmevexAuthenticator(AuthenticationService as) {
		super(as);
		this.service = as;
	}

	@Override
	public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
		// Returning only an intent under "intent" (the value of AccountManager.KEY_INTENT) tells
		// the framework to launch that screen instead of adding the account here.
		Intent intent = new Intent(service, IntroductionActivity.class);
		intent.putExtra("accountAuthenticatorResponse", response);
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent", intent);
		return bundle;
	}

	@Override
	public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		// A password in options is checked in place without any UI; otherwise the caller is sent
		// to the sign-in screen.
		if(options != null && options.containsKey("password")) {
			String supplied = options.getString("password");
			String stored = AccountManager.get(service).getPassword(account);
			Bundle bundle = new Bundle();
			// False when either side is null, so an account with no stored password never
			// confirms, whatever is supplied.
			bundle.putBoolean("booleanResult", supplied != null && stored != null && supplied.equals(stored));
			return bundle;
		}

		Intent intent = new Intent(service, IntroductionActivity.class);
		intent.putExtra("accountAuthenticatorResponse", response);
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent", intent);
		return bundle;
	}

	public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		// Editing account properties is not offered; callers get this exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String btype, Bundle bundle) {
		// Only the "net.zalmevex.android" token type is served. Any other type gets an error bundle
		// instead of a token.
		if (!btype.equals("net.zalmevex.android")) {
			bundle = new Bundle();
			bundle.putInt("errorCode", AccountManager.ERROR_CODE_BAD_ARGUMENTS);
			bundle.putString("errorMessage", "invalid authTokenType");
			return bundle;
		}

		Context context = service;
		String token = FamilonetPreferences.getAuthToken(context);
		if (token != null) {
			bundle = new Bundle();
			bundle.putString("authAccount", account.name);
			// The type reported is the app's package name, not taken from account.type.
			bundle.putString("accountType", context.getPackageName());
			// The session token the server issued is handed out, never the account password.
			bundle.putString("authtoken", token);
			return bundle;
		} else {
			// With no session token, a token cannot be issued, so the user is sent to sign in.
			Intent txnId = new Intent(context, IntroductionActivity.class);
			txnId.putExtra("accountAuthenticatorResponse", response);
			bundle = new Bundle();
			bundle.putParcelable("intent", txnId);
			return bundle;
		}
	}

	@Override
	public final String getAuthTokenLabel(String authTokenType) {
		// Unknown token types give null; the recognised type is labelled with the app name string.
		return (!authTokenType.equals("net.zalmevex.android")) ? null :
			service.getString(R.string.app_name);
	}

	public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle bundle = new Bundle();
		// Reports every requested feature as unsupported, whatever is asked.
		bundle.putBoolean("booleanResult", false);
		return bundle;
	}

	@Override
	public final Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
		// The caller's response is attached here, as in addAccount.
		final Intent intent = new Intent(service, IntroductionActivity.class);
		// These AccountManager constants name the same keys the other methods write as string
		// literals.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
		bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}
}
