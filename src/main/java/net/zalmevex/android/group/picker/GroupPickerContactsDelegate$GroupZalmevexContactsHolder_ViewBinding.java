/*
 * Binding helper that takes a contacts holder and its row view, looks up six required child views
 * by id and assigns them to the holder's fields. It casts five of them to their declared widget
 * types and leaves the divider as a plain View. unbind nulls all six and clears target, so a
 * second unbind throws IllegalStateException.
 */
package net.zalmevex.android.group.picker;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class GroupPickerContactsDelegate$GroupZalmevexContactsHolder_ViewBinding implements Unbinder {
  private GroupPickerContactsDelegate.GroupZalmevexContactsHolder target;

  public GroupPickerContactsDelegate$GroupZalmevexContactsHolder_ViewBinding(
      GroupPickerContactsDelegate.GroupZalmevexContactsHolder target, View source) {
    this.target = target;

    // Any id absent from the row view makes this constructor throw, so every id here must exist in
    // the inflated row layout.
    target.contactName = Utils.findRequiredViewAsType(source, R.id.group_contact_name, "field 'contactName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.group_contact_phone_number, "field 'phoneNumber'", TextView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.group_contact_action_view, "field 'actionView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.group_contact_image, "field 'imageView'", RoundImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.group_picker_divider, "field 'dividerView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.group_contact_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public final void unbind() {
    GroupPickerContactsDelegate.GroupZalmevexContactsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.phoneNumber = null;
    target.actionView = null;
    target.imageView = null;
    target.dividerView = null;
    target.progressBar = null;
  }
}
