/*
 * Binds ConcreteCheckInActivity's layout views into its fields and wires three clickable views to
 * activity methods through click listeners. The constructor finds each view by id in the source
 * view, casts it to the widget type each field declares, and stores the clickable views so unbind
 * can later detach their listeners. unbind must follow construction and may run only once: it
 * nulls the activity's view fields, clears the listeners and drops the stored views.
 */
package net.zalmevex.android.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class ConcreteCheckInActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, whose null check relies on it.
   */
  public ConcreteCheckInActivity target;

  public View addPersonView;

  public View checkInView;

  public View addImageView;

  public ConcreteCheckInActivity_ViewBinding(final ConcreteCheckInActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the source has no view with that id or the view is not of the
    // requested class, so a layout missing any of these views fails during binding rather than
    // later.
    target.chkChangeTrackingMode = Utils.castView(Utils.findRequiredView(source, R.id.checkin_tracking_mode_checkbox, "field 'chkChangeTrackingMode'"), R.id.checkin_tracking_mode_checkbox, "field 'chkChangeTrackingMode'", CheckBox.class);
    target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.concrete_checkin_image, "field 'imageView'"), R.id.concrete_checkin_image, "field 'imageView'", ImageView.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.locationTitle = Utils.castView(Utils.findRequiredView(source, R.id.location_title, "field 'locationTitle'"), R.id.location_title, "field 'locationTitle'", TextView.class);
    target.locationSubtitle = Utils.castView(Utils.findRequiredView(source, R.id.location_subtitle, "field 'locationSubtitle'"), R.id.location_subtitle, "field 'locationSubtitle'", TextView.class);
    target.textWithMember = Utils.castView(Utils.findRequiredView(source, R.id.txt_with_member, "field 'textWithMember'"), R.id.txt_with_member, "field 'textWithMember'", TextView.class);
    target.editAnnotation = Utils.castView(Utils.findRequiredView(source, R.id.edt_checkin_annotation, "field 'editAnnotation'"), R.id.edt_checkin_annotation, "field 'editAnnotation'", EditText.class);
    // The three click targets have no activity field; each listener holds the activity and calls
    // the named method.
    view = Utils.findRequiredView(source, R.id.checkin_button_add_person, "method 'onAddPersonClicked'");
    addPersonView = view;
    view.setOnClickListener(new AddPersonClickListener(target));
    view = Utils.findRequiredView(source, R.id.bottom_bar_button_checkin, "method 'onCheckInClicked'");
    checkInView = view;
    view.setOnClickListener(new CheckInClickListener(target));
    view = Utils.findRequiredView(source, R.id.checkin_button_add_picture, "method 'onAddImageClicked'");
    addImageView = view;
    view.setOnClickListener(new AddImageClickListener(target));
  }

  @Override
  public final void unbind() {
    ConcreteCheckInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of repeating the teardown.
    this.target = null;

    target.chkChangeTrackingMode = null;
    target.imageView = null;
    target.toolbar = null;
    target.locationTitle = null;
    target.locationSubtitle = null;
    target.textWithMember = null;
    target.editAnnotation = null;

    addPersonView.setOnClickListener(null);
    addPersonView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
  }
}
