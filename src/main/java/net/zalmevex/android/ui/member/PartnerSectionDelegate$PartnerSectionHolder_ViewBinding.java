/*
 * Fills the four view fields of a PartnerSectionDelegate.PartnerSectionHolder from the inflated
 * partner card, and clears them on unbind. Each id must be present under source and have the
 * expected type, or the constructor throws.
 */
package net.zalmevex.android.ui.member;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public class PartnerSectionDelegate$PartnerSectionHolder_ViewBinding implements Unbinder {
  public PartnerSectionDelegate.PartnerSectionHolder target;

  public PartnerSectionDelegate$PartnerSectionHolder_ViewBinding(
      PartnerSectionDelegate.PartnerSectionHolder target, View source) {
    this.target = target;

    // parent is the card root, kept as a plain View; PartnerSectionDelegate puts the click
    // listener on it.
    target.parent = Utils.findRequiredView(source, R.id.partner_section_card, "field 'parent'");
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.partner_section_card_title, "field 'title'"), R.id.partner_section_card_title, "field 'title'", TextView.class);
    target.icon = Utils.castView(Utils.findRequiredView(source, R.id.partner_section_card_icon, "field 'icon'"), R.id.partner_section_card_icon, "field 'icon'", RoundFillImageView.class);
    // description must be a TextView, because bindPartnerSection sets the model's copy text on it.
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.partner_section_card_description, "field 'description'"), R.id.partner_section_card_description, "field 'description'", TextView.class);
  }

  @Override
  public final void unbind() {
    PartnerSectionDelegate.PartnerSectionHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.title = null;
    target.icon = null;
    target.description = null;
  }
}
