/*
 * Connects NewCircleActivity's bound fields to views in the inflated layout and sends clicks on
 * the phone-number add button to onAddClicked. The constructor looks each view up by id, checks it
 * against the field's type, and stores the add button so unbind can detach its listener. unbind
 * reverses every assignment.
 */
package net.zalmevex.android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.ShowContactsWidget;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public class NewCircleActivity_ViewBinding implements Unbinder {
  private NewCircleActivity target;

  /**
   * Kept apart from the activity's field so its listener can still be detached after that field is
   * nulled.
   */
  private View phoneNumberAddView;

  public NewCircleActivity_ViewBinding(final NewCircleActivity target, View source) {
    this.target = target;

    View view;
    target.invitationContainer = Utils.findRequiredViewAsType(source, R.id.invitation_container, "field 'invitationContainer'", ViewGroup.class);
    target.chkSendSms = Utils.findRequiredViewAsType(source, R.id.chk_send_sms, "field 'chkSendSms'", CheckBox.class);
    target.edtCircleName = Utils.findRequiredViewAsType(source, R.id.edt_circle_name, "field 'edtCircleName'", EditText.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.invite_flipper, "field 'viewFlipper'", ViewFlipper.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'avatar'", RoundImageView.class);
    target.finalAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar_final, "field 'finalAvatar'", RoundImageView.class);
    target.finalName = Utils.findRequiredViewAsType(source, R.id.circle_name_final, "field 'finalName'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
    target.allowContactsContainer = Utils.findRequiredViewAsType(source, R.id.new_circle_activity_allow_contacts_container, "field 'allowContactsContainer'", ShowContactsWidget.class);
    // Looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.new_circle_activity_phone_number_add, "field 'phoneNumberAdd' and method 'onAddClicked'");
    target.phoneNumberAdd = Utils.castView(view, R.id.new_circle_activity_phone_number_add, "field 'phoneNumberAdd'", Button.class);
    phoneNumberAddView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession, so a
    // double tap does not add the same number twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onAddClicked();
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches the click listener, so the bound views no longer
   * point back at the activity.
   */
  @Override
  public final void unbind() {
    NewCircleActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitationContainer = null;
    target.chkSendSms = null;
    target.edtCircleName = null;
    target.viewFlipper = null;
    target.avatar = null;
    target.finalAvatar = null;
    target.finalName = null;
    target.flowLayout = null;
    target.listView = null;
    target.searchView = null;
    target.allowContactsContainer = null;
    target.phoneNumberAdd = null;

    phoneNumberAddView.setOnClickListener(null);
    phoneNumberAddView = null;
  }
}
