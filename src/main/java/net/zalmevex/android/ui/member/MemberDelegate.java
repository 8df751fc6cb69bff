/*
 * Creates and binds member rows. createMemberViewHolder builds a MemberLayout in code and wraps it
 * in a MemberHolder, whose overlay is bound from that layout; bindMember hands the MemberItem to
 * the layout and wires the overlay's click to a MemberClickHandler carrying this delegate and the
 * member.
 */
package net.zalmevex.android.ui.member;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

import memberlist.MemberClickHandler;
import memberlist.MemberItem;

import callbacks.ItemClickListener;

public final class MemberDelegate {
    public final ItemClickListener<MemberItem> memberClickListener;

    public MemberDelegate(final ItemClickListener<MemberItem> memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    public final void bindMember(final MemberItem member, @NonNull final RecyclerView.ViewHolder holder) {
        final MemberHolder vh = (MemberHolder) holder;
        vh.layout.setMember(member);
        vh.overlay.setOnClickListener(new MemberClickHandler(this, member));
        // Must follow setOnClickListener, which makes a view clickable; only active, logged-in
        // members then respond to taps.
        vh.overlay.setClickable(member.isActive && !member.isLoggedOut);
    }

    @NonNull
    public final RecyclerView.ViewHolder createMemberViewHolder(final ViewGroup parent) {
        final MemberLayout memberLayout = new MemberLayout(parent.getContext());
        return new MemberHolder(memberLayout);
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {

        /**
         * The item view itself, kept typed so bindMember can call setMember without a cast.
         */
        public final MemberLayout layout;
        @BindView(R.id.single_member_parent)
        public View overlay;

        public MemberHolder(final MemberLayout memberLayout) {
            super(memberLayout);
            layout = memberLayout;
            ButterKnife.bind(this, layout);
        }
    }
}
