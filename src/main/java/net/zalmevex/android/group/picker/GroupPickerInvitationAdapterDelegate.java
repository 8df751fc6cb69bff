/*
 * Turns invitation models into rows of the group picker list. createViewHolder inflates the row,
 * and the holder's annotated fields are filled by view binding. bindInvitation then writes the
 * group name, a member summary, a title built around the creator's name and the group image, and
 * attaches accept and dismiss listeners that receive this delegate, the holder and the invitation.
 * The image loader is injected in the constructor, so it is set before any bind.
 */
package net.zalmevex.android.group.picker;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.AdapterDelegate;
import net.zalmevex.android.image.loader.ImageLoader;
import net.zalmevex.android.model.InvitationModel;
import net.zalmevex.android.model.Others;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

import org.apache.commons.lang3.StringUtils;

public final class GroupPickerInvitationAdapterDelegate implements AdapterDelegate<InvitationModel> {
    final GroupPickerActivity activity;

    @Inject ImageLoader imageLoader;

    public GroupPickerInvitationAdapterDelegate(final GroupPickerActivity activity) {
        this.activity = activity;
        // Field injection through the application component sets imageLoader, and bindInvitation
        // dereferences it, so this call must stay in the constructor.
        FamilonetApplication.from(activity).appComponent.inject(this);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve against it.
        return new InvitationViewHolder(inflater.inflate(R.layout.group_picker_list_invitation_item, parent, false));
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder w) {
        // No model is passed here, so bindInvitation only casts the holder and returns.
        bindInvitation(null, w);
    }

    /**
     * The holder must come from createViewHolder, or the cast throws. A null invitation returns
     * early and leaves the row showing whatever was bound before.
     */
    public final void bindInvitation(final InvitationModel invitation, final RecyclerView.ViewHolder w) {
        final InvitationViewHolder holder = (InvitationViewHolder) w;

        if (invitation == null) {
            return;
        }

        holder.txtGroupName.setText(invitation.getCircleName());

        final TextView memberCount = holder.txtMembercount;
        final Resources resources = activity.getResources();

        final List<String> allNames = new ArrayList<>();
        // The list holds the creator first and then at most two others, so creator A with others
        // B, C and D joins to "A, B, C". StringUtils.join writes null names as empty text, and
        // getOthers must not return null because size() is called on it.
        allNames.add(invitation.getCreatorName());

        final List<Others> others = invitation.getOthers();
        for (int i = 0; i < others.size() && i < 2; i++) {
            allNames.add(others.get(i).getName());
        }
        final String names = StringUtils.join(allNames, ", ");

        // Members not listed by name: everyone beyond the creator and the first two others
        final int moreAmount = (int) org.apache.commons.lang3.b_2.a(new Integer[]{others.size() + 1 - 3, 0});
        final String countText;
        switch (moreAmount) {
            case 0:
                countText = names;
                break;
            case 1:
                countText = resources.getString(R.string.circle_other, names);
                break;
            default:
                countText = resources.getString(R.string.circle_others, names, moreAmount);
                break;
        }
        memberCount.setText(countText);

        final String invitingGroupName = invitation.getCreatorName();

        // The creator name is wrapped in i tags so Html.fromHtml renders it in italics inside the
        // title; an empty or null name is replaced by the deleted-member string.
        final Spanned spanned = Html
                .fromHtml(activity.getString(R.string.invitation_title, "<i>" + (
                        TextUtils.isEmpty(invitingGroupName) ? activity.getString(R.string.member_model_deleted) : invitingGroupName
                ) + "</i>"));
        holder.txtLatestMember.setText(spanned);
        imageLoader.load(invitation).into(holder.imgvGroupImage);

        // setOnClickListener replaces any listener from an earlier bind, so a recycled row acts
        // only on the invitation it currently shows.
        holder.btnAccept.setOnClickListener(AcceptClickListener.create(this, holder, invitation));

        holder.btnDismiss.setOnClickListener(DismissClickListener.create(this, holder, invitation));
    }

    static class InvitationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.invitation_item_name) TextView txtGroupName;
        @BindView(R.id.invitation_item_member_count) TextView txtMembercount;
        @BindView(R.id.invitation_item_latest_member) TextView txtLatestMember;
        @BindView(R.id.invitation_item_image) RoundImageView imgvGroupImage;
        @BindView(R.id.invitation_item_btn_accept) Button btnAccept;
        @BindView(R.id.invitation_item_btn_dismiss) Button btnDismiss;
        @BindView(R.id.invitation_item_progress) ProgressBar progressBar;

        InvitationViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
