/*
 * Builds and fills the RecyclerView card for a partner event. createViewHolder inflates the card
 * layout, and PartnerSectionHolder's annotated fields are filled by ButterKnife.
 * bindPartnerSection writes the model's headline and copy, a fixed yellow icon fill and a click
 * listener onto that holder. A holder passed to bindPartnerSection must come from
 * createViewHolder.
 */
package net.zalmevex.android.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;
import net.zalmevex.android.model.PartnerEventModel;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import partner.PartnerSectionClickListener;

import callback.DisposableHandle;

public final class PartnerSectionDelegate {

    /**
     * Stored but not read anywhere in this class.
     */
    public final DisposableHandle listener;
    @NonNull
    public final LayoutInflater inflater;

    public PartnerSectionDelegate(@NonNull Context context, DisposableHandle listener) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);}

    /**
     * partnerModel must not be null; getHeadline and getCopy are called on it with no check.
     */
    public final void bindPartnerSection(PartnerEventModel partnerModel, @NonNull RecyclerView.ViewHolder holder) {
        // Throws ClassCastException if the holder is not a PartnerSectionHolder from
        // createViewHolder.
        PartnerSectionHolder partnerHolder = (PartnerSectionHolder) holder;
        // A new listener is set on every bind and replaces the earlier one on a recycled card.
        partnerHolder.parent.setOnClickListener(new PartnerSectionClickListener(this, 2));
        partnerHolder.icon.setFillColorRes(R.color.zalmevex_yellow);
        partnerHolder.title.setText(partnerModel.getHeadline());
        partnerHolder.description.setText(partnerModel.getCopy());
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new PartnerSectionHolder(inflater.inflate(R.layout.partner_section_card,parent,false));
    }

    public static class PartnerSectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.partner_section_card)
        public View parent;
        @BindView(R.id.partner_section_card_title)
        public TextView title;
        @BindView(R.id.partner_section_card_icon)
        public RoundFillImageView icon;
        @BindView(R.id.partner_section_card_description)
        public TextView description;

        public PartnerSectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
