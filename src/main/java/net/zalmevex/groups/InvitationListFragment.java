/*
 * Lists incoming invitations in a RecyclerView and forwards accept or reject clicks to the host
 * activity. A loader reads the invitations from the data store off the main thread. onLoadFinished
 * then either finishes the host activity when the list is empty or hands the list to the adapter.
 * Each row's two buttons share one click listener and carry their invitation as the view tag. The
 * listener casts the tag back and passes it to the activity, which it casts to InvitationListener.
 */
package net.zalmevex.groups;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.data.DataStoreLoader;
import net.zalmevex.fragments.BaseFragment;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.ui.imageview.RoundedImageStoreImageView;

public class InvitationListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks< List< InvitationModel > >
{
  /**
   * Created together with the fragment and initially holding a null list, so it can receive data
   * no matter when the RecyclerView is attached.
   */
  private final InvitationAdapter adapter = new InvitationAdapter();

  @Override
  public void onLoadFinished( final Loader< List< InvitationModel > > loader, final List< InvitationModel > data )
  {
    // An empty result finishes the host activity instead of showing an empty list.
    if( data.isEmpty() )
    {
      // no more invites, close the activity
      getActivity().finish();
    }
    else
    {
      adapter.setInvitations( data );
    }
  }

  @Nullable
  @Override
  public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
  {
    View view = inflater.inflate( R.layout.fragment_invitation_list, container, false );
    RecyclerView rv = ( RecyclerView ) view.findViewById( R.id.recycler_view );
    rv.setLayoutManager( new LinearLayoutManager( view.getContext() ) );
    rv.setAdapter( adapter );

    return view;
  }

  @Override
  public void onActivityCreated( @Nullable final Bundle savedInstanceState )
  {
    super.onActivityCreated( savedInstanceState );
    // Loader id 0 with no arguments; initLoader reuses an existing loader across configuration
    // changes and delivers its last result again.
    getLoaderManager().initLoader( 0, null, this );
  }

  @Override
  public Loader< List< InvitationModel > > onCreateLoader( final int id, final Bundle args )
  {
    // This anonymous subclass supplies only the query, run against the loader's dataStore that was
    // built from store().
    return new DataStoreLoader< List< InvitationModel > >( getActivity(), store() )
    {
      @Override
      public List< InvitationModel > loadInBackground()
      {
        return dataStore.getIncomingInvitations();
      }
    };
  }

  @Override
  public void onLoaderReset( final Loader< List< InvitationModel > > loader )
  {
    // Drops the reference to the loader's data so the list shows no rows.
    adapter.setInvitations( null );
  }


  private final class InvitationAdapter extends RecyclerView.Adapter
  {
    /**
     * One listener serves all rows. The clicked view's id chooses the action, and its tag, set in
     * onBindViewHolder, supplies the invitation.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
      @Override
      public void onClick( final View view )
      {
        switch( view.getId() )
        {
          case R.id.accept:
            // isAdded skips clicks that arrive after the fragment is detached, when getActivity
            // would return null.
            if( isAdded() )
            {
              ( ( InvitationListener ) InvitationListFragment.this.getActivity() ).acceptInvitation( ( InvitationModel ) view.getTag() );
            }
            break;

          case R.id.reject:
            if( isAdded() )
            {
              ( ( InvitationListener ) InvitationListFragment.this.getActivity() ).rejectInvitation( ( InvitationModel ) view.getTag() );
            }
            break;
        }
      }
    };
    /**
     * Null until the first load finishes; getItemCount treats null as zero rows.
     */
    private List< InvitationModel > invitations = null;

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position )
    {
      InvitationViewHolder vh = ( InvitationViewHolder ) holder;
      InvitationModel invitation = invitations.get( position );

      vh.groupName.setText( invitation.getCircleName() );

      // Formatting happens in two steps. getString first places "<i>%s</i>" into the resource's
      // placeholder, and String.format then fills %s with the creator name. For a title "Invited
      // by %s" and creator N, the result is "Invited by <i>N</i>", which Html.fromHtml renders in
      // italics.
      Spanned byText = Html.fromHtml( String.format( getString( R.string.invitation_title, "<i>%s</i>" ), invitation.getCreatorName() ) );
      vh.invitedBy.setText( byText );

      String members_text = InvitationTextFormatter.formatMembers( getResources(), invitation );

      vh.groupMembers.setText( members_text );
      // The listener and tag are set on every bind because a recycled row would otherwise keep the
      // previous invitation as its tag.
      vh.acceptButton.setOnClickListener( clickListener );
      vh.acceptButton.setTag( invitation );

      vh.rejectButton.setOnClickListener( clickListener );
      vh.rejectButton.setTag( invitation );

      vh.avatar.setSelectable( false );
      // Rows without a circle image show the default avatar; a loaded thumbnail also falls back to
      // that drawable.
      if( TextUtils.isEmpty( invitation.getCircleImage() ) )
      {
        vh.avatar.setImageResource( R.drawable.ic_group_invite_avatar );
      }
      else
      {
        ImageUtil.getInstance( getContext() )
            .loadWithId( invitation.getCircleImage() )
            .thumbSize()
            .withDefault( R.drawable.ic_group_invite_avatar )
            .into( vh.avatar );
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType )
    {
      View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_invitation, parent, false );
      return new InvitationViewHolder( view );
    }

    /**
     * Replaces the whole list and redraws every row; passing null clears it.
     */
    public final void setInvitations( @Nullable final List< InvitationModel > invitations )
    {
      this.invitations = invitations;
      this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
      return invitations == null ? 0 : invitations.size();
    }
  }

  private final class InvitationViewHolder extends RecyclerView.ViewHolder
  {
    final TextView groupName;
    final TextView invitedBy;
    final RoundedImageStoreImageView avatar;
    final TextView groupMembers;
    final View acceptButton;
    final View rejectButton;

    /**
     * Each view is looked up once per holder, so binding does not repeat findViewById.
     */
    public InvitationViewHolder( final View itemView )
    {
      super( itemView );

      avatar = ( RoundedImageStoreImageView ) itemView.findViewById( com.zendesk.sdk.R.id.image );
      groupName = ( TextView ) itemView.findViewById( R.id.group_name );
      groupName.setTypeface( FamilonetApplication.getFont( FamilonetApplication.FontVariant.LIGHT ) );
      invitedBy = ( TextView ) itemView.findViewById( R.id.invited_by );
      groupMembers = ( TextView ) itemView.findViewById( R.id.group_members );
      rejectButton = itemView.findViewById( R.id.reject );
      acceptButton = itemView.findViewById( R.id.accept );
    }
  }

}
