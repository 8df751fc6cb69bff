/*
 * Adapter delegate whose holders contain one container that is refilled with a ContactChip per
 * invitation on each bind. bindInvitations empties the container first, so recycled holders never
 * keep chips from an earlier bind, and a null list leaves it empty. Each chip's dismiss button
 * gets a click listener built from an InvitationDismissListener holding this adapter and the
 * invitation.
 */
package net.zalmevex.android.group.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.zalmevex.android.R;
import net.zalmevex.android.AdapterDelegate;
import net.zalmevex.android.common.callback.InvitationHandler;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.model.InvitationModel;
import net.zalmevex.android.ui.widget.ContactChip;
import net.zalmevex.android.ui.widget.ViewListeners;

/**
 * Adapter delegate that shows pending invitations as contact chips.
 */
public final class GroupDetailsAdapterInvites implements AdapterDelegate<List<InvitationModel>> {

    /**
     * Package-visible, so other classes in this package that are given the adapter can read it.
     */
    final InvitationListener listener;
    private final Context context;

    public GroupDetailsAdapterInvites(Context context, InvitationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new InvitationHolder(inflater.inflate(R.layout.group_details_adapter_invites, parent, false));
    }

    public void bindInvitations(List<InvitationModel> invitations, RecyclerView.ViewHolder holder) {
        final InvitationHolder invitationHolder = (InvitationHolder) holder;

        // Clear old chips.
        invitationHolder.view.removeAllViews();
        if (invitations == null) {
            return;
        }
        // Chips are built with the adapter's context, and each image is loaded with a new
        // ImageLoader for the chip's own context.
        for (InvitationModel invitation : invitations) {
            final ContactChip invitationChip = new ContactChip(context);
            final InvitationDismissListener invitationListener = new InvitationDismissListener(this, invitation);
            final String name = invitation.getName();
            invitationChip.text.setText(name);
            new ImageLoader(invitationChip.getContext()).load(invitation).into(invitationChip.image);
            invitationChip.dismiss.setOnClickListener(ViewListeners.create(invitationListener, invitation));
            invitationHolder.view.addView(invitationChip);
        }
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // Binding with null only clears the container, so this entry point always shows no chips.
        bindInvitations(null, holder);
    }

    public interface InvitationListener extends InvitationHandler<InvitationModel> {
    }

    static class InvitationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_details_adapter_invites_view) ViewGroup view;

        InvitationHolder(View view) {
            super(view);
            // ButterKnife fills view here and throws if the id is missing from the inflated
            // layout.
            ButterKnife.bind(this, view);
        }
    }
}
