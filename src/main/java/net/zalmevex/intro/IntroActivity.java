/*
 * Hosts the sign-up and login flow as a sequence of fragments and resumes the step saved in
 * registration preferences. On start it shows the verification step for state 1 and the
 * authentication step for state 2. It shows the welcome step for any other state or when the saved
 * state is invalid. onVerificationRequested saves state 1 with the phone number and verify model,
 * and resetRegistration clears it. Fragments navigate through the IntroNavigator methods, and
 * onAuthFailed maps each failure type to an error dialog. Every fragment swap goes through
 * replaceFragment, which drops the swap unless the activity is active.
 */
package net.zalmevex.intro;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.authenticator.AuthenticateTask;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.persistance.FamilonetRegistrationPreferences;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.util.display.DisplayUtil;

// handles login and authentication

public class IntroActivity extends BaseActivity implements AuthenticateTask.RegistrationCallback, IntroNavigator
{
  /**
   * Holds the saved registration step so that onCreate can reopen it on a later launch.
   */
  private FamilonetRegistrationPreferences registrationPreferences;

  @Override
  public void onCreate( final Bundle savedInstance )
  {
    super.onCreate( savedInstance );
    setContentView( R.layout.registration_activity );
    setSupportActionBar( ( Toolbar ) findViewById( R.id.toolbar ) );

    // Hide the virtual keyboard
    getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

    Fragment fragment;
    registrationPreferences = FamilonetRegistrationPreferences.getInstance( getApp() );
    // An invalid saved state is ignored completely, and the flow starts again at welcome.
    if( registrationPreferences.isStateValid() )
    {
      int state = registrationPreferences.getRegistrationState();
      switch( state )
      {
        // phone verification pending
        case 1:
          fragment = VerificationFragment.newInstance(
              registrationPreferences.getPhoneNumber(),
              registrationPreferences.getVerifyModel()
          );
          break;

        // authentication pending
        case 2:
          fragment = createAuthenticationFragment( registrationPreferences.getAuthenticationModel() );
          break;

        default:
          fragment = WelcomeFragment.newInstance();

      }
      d.a.a_2.b( "registration state: %s", state );
    }
    else
    {
      fragment = WelcomeFragment.newInstance();
    }

    replaceFragment( fragment, R.anim.fade_in, R.anim.fade_out );

    // show warning dialog when logged out because of simultaneous login
    SharedPreferences settings = FamilonetPreferences.getSharedPreferences( this );
    // The flag is removed right after the dialog is shown, so the dialog appears at most once per
    // such logout; commit writes it synchronously.
    if( settings.getBoolean( "key_auto_logout", false ) )
    {
      DialogHelper.showMessageDialog(
          this,
          R.string.dialog_attention_title,
          R.string.simultaneous_login_dialog_message
      );

      // reset the flag
      FamilonetPreferences.getSharedPreferences( this ).edit().remove( "key_auto_logout" ).commit();
    }
  }


  /**
   * The model is assigned to the fragment's field, not placed in its arguments Bundle.
   */
  private static Fragment createAuthenticationFragment( final AuthenticationModel authenticationModel )
  {
    AuthenticationFragment fragment = new AuthenticationFragment();
    AuthenticationFragment.prepare();
    fragment.authenticationModel = authenticationModel;
    return fragment;
  }


  @Override
  public void onAuthSuccess()
  {
  }

  @Override
  public void onAuthFailed( @NonNull final FamilonetException exception )
  {
    d.a.a_2.d( "IntroActivity - onAuthFailed - Login failed!" );
    // The instanceof checks run in order and the first match picks the message; any other
    // exception gets the generic login error.
    if( exception instanceof FamilonetException.CredentialsException )
    {
      DialogHelper.showMessageDialog(
          IntroActivity.this,
          R.string.login_activity_credentialsfail_title,
          R.string.login_activity_credentialsfail_msg
      );
    }
    else if( exception instanceof FamilonetException.MissingVerificationException )
    {
      showErrorDialog( R.string.error_missing_verification );
    }
    else if( exception instanceof FamilonetException.RequestUncompleted )
    {
      showErrorDialog( R.string.error_no_connection );
    }
    else if( exception instanceof FamilonetException.TempException )
    {
      showErrorDialog( R.string.error_service_not_available );
    }
    else if( exception instanceof FamilonetException.E410 )
    {
      showErrorDialog( R.string.error_client_too_old );
    }
    else if( exception instanceof FamilonetException.E429 )
    {
      showErrorDialog( R.string.error_client_request_limit_hit );
    }
    else
    {
      showErrorDialog( R.string.login_activity_errorMsg_default );
    }
  }

  private void showErrorDialog( @StringRes final int id )
  {
    DialogHelper.showMessageDialog( IntroActivity.this, R.string.error, id );
  }

  @Override
  public void onBackPressed()
  {
    // don't  close activity
  }

  @Override
  public final void onVerificationRequested( final String phoneNumber, final VerifyModel verifyModel )
  {
    // The SMS is sent only when the verify model has both getLvn() and getRequestId(). It goes to
    // getLvn(), with the request id as the message text.
    if( verifyModel != null &&
        !TextUtils.isEmpty( verifyModel.getLvn() ) &&
        !TextUtils.isEmpty( verifyModel.getRequestId() ) )
    {
      SmsManager smsManager = SmsManager.getDefault();
      PendingIntent pi = PendingIntent.getBroadcast( this, 0, new Intent( "android.telephony.SmsManager.STATUS_ON_ICC_SENT" ), 0 );
      smsManager.sendTextMessage( verifyModel.getLvn(), null, verifyModel.getRequestId(), pi, null );
    }

    //save current state
    registrationPreferences.setRegistrationInProgress( true );
    registrationPreferences.saveRegistrationState( 1 );
    registrationPreferences.savePhoneNumber( phoneNumber );
    registrationPreferences.saveVerifyModel( verifyModel );

    // The keyboard is hidden before the slide. When DisplayUtil.shouldClearFocus() is true, focus
    // is also cleared and only an implicitly shown keyboard is hidden.
    View focusedView = getCurrentFocus();
    if( focusedView != null )
    {
      InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
      if( DisplayUtil.shouldClearFocus() )
      {
        focusedView.clearFocus();
        imm.hideSoftInputFromWindow( focusedView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY );
      }
      else
      {
        imm.hideSoftInputFromWindow( focusedView.getWindowToken(), 0 );
      }
    }
    replaceFragment( VerificationFragment.newInstance( phoneNumber, verifyModel ), R.anim.slide_in_right_splash, R.anim.slide_out_left_splash );
  }

  @Override
  public final void resetRegistration()
  {
    // Clears all saved progress, so the next launch also starts at welcome.
    registrationPreferences.clear();
    replaceFragment( WelcomeFragment.newInstance(), R.anim.slide_in_left_splash, R.anim.slide_out_right_splash );
  }

  @Override
  public final void showAuthentication( final AuthenticationModel authenticationModel )
  {
    replaceFragment( createAuthenticationFragment( authenticationModel ), R.anim.slide_in_right_splash, R.anim.slide_out_left_splash );
  }

  @Override
  public final void openActivity( final Class activity, final String action, final boolean clearBackStack )
  {
    Intent intent = new Intent( this, activity );
    if( clearBackStack )
    {
      // With CLEAR_TOP and NEW_TASK, any activities above an existing instance of the target in
      // its task are removed.
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
    }
    if( ! TextUtils.isEmpty( action ) )
    {
      // A null or empty action adds no extra.
      intent.putExtra( "KEY_ACTION", action );
    }
    startActivity( intent );
  }

  private void replaceFragment( Fragment fragment, int anim_in, int anim_out )
  {
    // A swap requested while the activity is not active is dropped, not queued, so that step is
    // not shown.
    if( getCurrentActivityState().isActive() )
    {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.setCustomAnimations( anim_in, anim_out );
      ft.replace( R.id.child_activity_content_container, fragment );
      ft.commit();
    }
  }
}
