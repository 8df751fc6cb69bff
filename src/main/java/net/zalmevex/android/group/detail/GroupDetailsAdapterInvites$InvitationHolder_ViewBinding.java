/*
 * Binding helper that sets the holder's view field from its required layout view on construction
 * and clears it on unbind.
 */
package net.zalmevex.android.group.detail;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class GroupDetailsAdapterInvites$InvitationHolder_ViewBinding implements Unbinder {
  private GroupDetailsAdapterInvites.InvitationHolder target;

  public GroupDetailsAdapterInvites$InvitationHolder_ViewBinding(
      GroupDetailsAdapterInvites.InvitationHolder target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.group_details_adapter_invites_view, "field 'view'", ViewGroup.class);
  }

  @Override
  public final void unbind() {
    GroupDetailsAdapterInvites.InvitationHolder target = this.target;
    // unbind may run only once, because a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
