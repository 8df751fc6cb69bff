/*
 * Shows the incoming invitation list and runs the accept or reject request for whichever
 * invitation the list fragment passes in. Each request is an AsyncTask. onPreExecute shows a
 * non-cancelable progress dialog fragment tagged "dialog". doInBackground calls the remote API and
 * then updates the local data store. onPostExecute dismisses the dialog by that tag and then
 * either passes the error to handleError or finishes with RESULT_OK. The result carries a
 * KEY_INVITATION_REJECTED flag that tells the caller which action succeeded. InvitationResult
 * carries the caught FamilonetException, if any, from the background thread back to the main
 * thread.
 */
package net.zalmevex.groups;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.Toolbar;

import java.lang.ref.WeakReference;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.activities.BaseActivity;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.service.RefreshAccountService;
import net.zalmevex.service.websocket.WebSocketService;

/**
 * The list fragment casts its host activity to InvitationListener, so its accept and reject
 * buttons end up in the two methods below.
 */
public class InvitationListActivity extends BaseActivity implements InvitationListener
{

  @Override
  public void onCreate( final Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_invitation_list );

    Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
    toolbar.setTitle( R.string.join_circle_title );
    setSupportActionBar( toolbar );

    if( savedInstanceState != null )
    {
      // A restored progress dialog belongs to a task of the previous instance, which cannot
      // dismiss it here.
      dismissProgressDialog();
    }
  }

  @Override
  public final void acceptInvitation( InvitationModel invitation )
  {
    // The join runs on a background thread, and its outcome arrives in
    // AcceptInvitationTask.onPostExecute.
    new AcceptInvitationTask( this ).execute( invitation );
  }

  @Override
  public final void rejectInvitation( InvitationModel invitation )
  {
    new RejectInvitationTask().execute( invitation );
  }

  /**
   * The screen therefore closes only through finish(): after a successful accept or reject, or
   * when the fragment's loader returns an empty invitation list.
   */
  @Override
  public void onBackPressed()
  {
    // don't allow to close activity
  }

  /**
   * This is an inner class so it can use the activity's dialog helpers, API, data store, setResult
   * and finish directly.
   */
  private final class RejectInvitationTask extends AsyncTask< InvitationModel, Void, InvitationResult< Void > >
  {
    @Override
    protected void onPreExecute()
    {
      showProgressDialog( R.string.progress_invite_reject );
    }

    @Override
    protected InvitationResult< Void > doInBackground( final InvitationModel... params )
    {
      try
      {
        // Only the first invitation passed to execute is handled.
        InvitationModel invitation = params[ 0 ];
        // The server delete comes first, and the local copy is removed only if it did not throw,
        // so a failed request leaves the invitation in the store.
        getFamilonetAPI().deleteInvitation( invitation );
        getDataStore().deleteModel( invitation );
        return new InvitationResult<>( null );
      }
      catch( FamilonetException e )
      {
        // Errors are returned rather than thrown so that the error UI can run in onPostExecute on
        // the main thread.
        return new InvitationResult<>( e );
      }
    }

    @Override
    protected void onPostExecute( final InvitationResult< Void > result )
    {
      // The dialog is dismissed before branching so that it disappears on both success and
      // failure.
      dismissProgressDialog();

      if( result.error != null )
      {
        handleError( result.error );
      }
      else
      {
        Intent data = new Intent();
        // true marks a rejection for the caller; AcceptInvitationTask writes false under the same
        // key.
        data.putExtra( "KEY_INVITATION_REJECTED", true );
        setResult( RESULT_OK, data );
        finish();
      }
    }
  }


  private final class AcceptInvitationTask extends AsyncTask< InvitationModel, Void, InvitationResult< Void > >
  {
    /**
     * Weak reference to the activity given to the constructor, read in onPreExecute and for the
     * analytics tracker.
     */
    private final WeakReference< InvitationListActivity > activityRef;

    private AcceptInvitationTask( @NonNull InvitationListActivity activity )
    {
      activityRef = new WeakReference<>( activity );
    }

    @Override
    protected void onPreExecute()
    {
      showProgressDialog( R.string.progress_invite_accept );
      // If the activity has already been collected, cancel(true) makes AsyncTask call onCancelled
      // instead of onPostExecute.
      if( activityRef.get() == null )
      {
        cancel( true );
      }
    }

    @Override
    protected InvitationResult< Void > doInBackground( final InvitationModel... params )
    {
      try
      {
        // join circle
        InvitationModel invitation = params[ 0 ];
        // As with reject, the remote join must succeed before the local invitation is deleted.
        getFamilonetAPI().joinCircle( invitation.getCircleId() );
        getDataStore().deleteModel( invitation );

        // add circle to local user
        UserModel currentUser = getDataStore().getCurrentUser();
        // Joining needs a current user to attach the circle to locally.
        if( currentUser == null )
        {
          throw new RuntimeException( "can not handle invitations without a user" );
        }
        currentUser.addCircle( invitation.getCircleId() );
        // Persists the user with the added circle id.
        currentUser.store();

        // select current group
        getDataStore().setActiveGroupId( invitation.getCircleId() );

        // refresh account
        RefreshAccountService.startRefresh( InvitationListActivity.this, invitation.getCircleId(), RefreshAccountService.RefreshBehaviour.WITH_STATUS );
        AnalyticsTracker.getInstance( activityRef.get() ).trackCircleJoined( currentUser, invitation.getCircleId() );
        AnalyticsTracker.getInstance( InvitationListActivity.this ).trackInvitationAccepted( invitation.getCreatorId(), invitation.getLocalyticsInstallId() );
        WebSocketService.start3( FamilonetApplication.getInstanceFrom( InvitationListActivity.this ) );

        return new InvitationResult<>( null );
      }
      catch( FamilonetException e )
      {
        return new InvitationResult<>( e );
      }
    }

    @Override
    protected void onPostExecute( final InvitationResult< Void > result )
    {
      dismissProgressDialog();

      if( result.error != null )
      {
        handleError( result.error );
      }
      else
      {
        Intent data = new Intent();
        // false marks an accepted invitation for the caller.
        data.putExtra( "KEY_INVITATION_REJECTED", false );
        setResult( RESULT_OK, data );
        finish();
      }
    }
  }

  public final void showProgressDialog( @StringRes final int message )
  {
    // A new fragment is added under the tag "dialog", the same tag that dismissProgressDialog
    // looks up.
    ProgressDialogFragment.newInstance( message ).show( getSupportFragmentManager(), "dialog" );
  }

  public final void dismissProgressDialog()
  {
    DialogFragment dialogFragment = ( DialogFragment ) getSupportFragmentManager().findFragmentByTag( "dialog" );
    // When no dialog is present the lookup returns null, and the call then does nothing.
    if( ( dialogFragment != null ) && !dialogFragment.isDetached() )
    {
      dialogFragment.dismiss();
    }
  }

  /**
   * It is static and keeps its message id in the arguments Bundle, so the framework can recreate
   * it with the no-argument constructor after a configuration change.
   */
  public static final class ProgressDialogFragment extends AppCompatDialogFragment
  {
    @StringRes
    private int messageId;


    public static DialogFragment newInstance( @StringRes final int messageId )
    {
      DialogFragment fragment = new ProgressDialogFragment();
      Bundle args = new Bundle();
      args.putInt( "arg-messageid", messageId );
      fragment.setArguments( args );
      return fragment;
    }

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
      super.onCreate( savedInstanceState );
      // The id is read back from the arguments so that a recreated dialog shows the same message.
      messageId = getArguments().getInt( "arg-messageid" );
    }


    @Override
    @NonNull
    public final Dialog onCreateDialog( final Bundle savedInstanceState )
    {
      ProgressDialog dialog = new ProgressDialog( getContext() );
      dialog.setIndeterminate( true );
      // The user cannot close it with back or an outside touch; only dismissProgressDialog removes
      // it.
      dialog.setCancelable( false );
      dialog.setMessage( getString( messageId ) );
      return dialog;
    }
  }


  /**
   * error is null on success; value is always null, because the only constructor sets it that way.
   */
  private static final class InvitationResult< T >
  {
    public final FamilonetException error;
    public final T value;

    private InvitationResult( final FamilonetException error )
    {
      this.error = error;
      this.value = null;
    }
  }


}
