/*
 * Binds AlarmActivity's layout views into the activity's fields and routes clicks on four views to
 * activity methods through dedicated click listeners. The constructor looks up each view by
 * resource id in the given source view, casts it where a field needs a specific widget type, and
 * keeps the four clickable views in its own fields. unbind reverses this: it nulls the activity's
 * fields, detaches each listener and forgets the views, and it may run only once per binding.
 */
package net.zalmevex.android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  public AlarmActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  public View emergencyCallView;

  public View deactivateView;

  public View resendView;

  public View countdownCancelView;

  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    target.countdownLayout = Utils.castView(Utils.findRequiredView(source, R.id.alarm_send_countdown_layout, "field 'countdownLayout'"), R.id.alarm_send_countdown_layout, "field 'countdownLayout'", ViewGroup.class);
    target.alarmActiveLayout = Utils.castView(Utils.findRequiredView(source, R.id.alarm_send_active_layout, "field 'alarmActiveLayout'"), R.id.alarm_send_active_layout, "field 'alarmActiveLayout'", ViewGroup.class);
    // This view is both a typed Button field and a click target, so it is looked up once and the
    // same reference is cast, remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.alarm_send_button_deactivate, "field 'buttonDeactivate' and method 'onClickDeactivated'");
    target.buttonDeactivate = Utils.castView(view, R.id.alarm_send_button_deactivate, "field 'buttonDeactivate'", Button.class);
    deactivateView = view;
    view.setOnClickListener(new DeactivateClickListener(target));
    view = Utils.findRequiredView(source, R.id.alarm_send_button_resend, "field 'buttonRefresh' and method 'onClickAlarmResend'");
    target.buttonRefresh = Utils.castView(view, R.id.alarm_send_button_resend, "field 'buttonRefresh'", Button.class);
    resendView = view;
    view.setOnClickListener(new ResendClickListener(target));
    target.textCountdown = Utils.castView(Utils.findRequiredView(source, R.id.alarm_send_countdown_text, "field 'textCountdown'"), R.id.alarm_send_countdown_text, "field 'textCountdown'", TextView.class);
    target.textLocation = Utils.castView(Utils.findRequiredView(source, R.id.alarm_send_countdown_location, "field 'textLocation'"), R.id.alarm_send_countdown_location, "field 'textLocation'", TextView.class);
    target.locationTitle = Utils.castView(Utils.findRequiredView(source, R.id.alarm_send_location_title, "field 'locationTitle'"), R.id.alarm_send_location_title, "field 'locationTitle'", TextView.class);
    // The cancel and emergency-call views have no activity field, so only their listener is bound.
    view = Utils.findRequiredView(source, R.id.alarm_send_button_countdown_cancel, "method 'onClickCountDownCancel'");
    countdownCancelView = view;
    view.setOnClickListener(new CountdownCancelClickListener(target));
    view = Utils.findRequiredView(source, R.id.alarm_send_call_emergency, "method 'onCLickEmergencyCall'");
    emergencyCallView = view;
    view.setOnClickListener(new EmergencyCallClickListener(target));
  }

  @Override
  public final void unbind() {
    AlarmActivity target = this.target;
    // A second unbind fails here rather than dereferencing the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdownLayout = null;
    target.alarmActiveLayout = null;
    target.buttonDeactivate = null;
    target.buttonRefresh = null;
    target.textCountdown = null;
    target.textLocation = null;
    target.locationTitle = null;

    // Removing the listeners drops the views' references to the activity, which each listener
    // holds.
    deactivateView.setOnClickListener(null);
    deactivateView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    countdownCancelView.setOnClickListener(null);
    countdownCancelView = null;
    emergencyCallView.setOnClickListener(null);
    emergencyCallView = null;
  }
}
