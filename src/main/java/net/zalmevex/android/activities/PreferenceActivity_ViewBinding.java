/*
 * Binds five fields of a PreferenceActivity: three CompoundButton toggles and two ProgressBars. It
 * also wires four container views so that a click on each one calls the activity's matching
 * onClick method. Each container gets its own small listener class, which holds the activity and
 * forwards DebouncingClickListener's onDebouncedClick hook to one activity method. The containers
 * are kept only in this binding's fields, not in the activity. That lets unbind remove their
 * listeners before dropping both the activity and the container references.
 */
package net.zalmevex.android.activities;

import viewbinding.DebouncingClickListener;
import binding.ViewFinder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class PreferenceActivity_ViewBinding implements Unbinder {
  public PreferenceActivity target;

  /**
   * Held so that unbind can remove the click listener. The activity has no field for this view.
   */
  public View soundContainer;

  public View vibrateContainer;

  public View alarmActiveContainer;

  public View alarmEmailContainer;

  public PreferenceActivity_ViewBinding(final PreferenceActivity target, View source) {
    this.target = target;

    target.chkNotifVibrate = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.preferences_notification_vibrate, "field 'chkNotifVibrate'"), R.id.preferences_notification_vibrate, "field 'chkNotifVibrate'", CompoundButton.class);
    target.chkNotifAlarmActive = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.preferences_notification_alarm_active, "field 'chkNotifAlarmActive'"), R.id.preferences_notification_alarm_active, "field 'chkNotifAlarmActive'", CompoundButton.class);
    target.chkAlarmMail = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.preferences_alarm_email, "field 'chkAlarmMail'"), R.id.preferences_alarm_email, "field 'chkAlarmMail'", CompoundButton.class);
    target.alarmProgress = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.alarm_push_progress, "field 'alarmProgress'"), R.id.alarm_push_progress, "field 'alarmProgress'", ProgressBar.class);
    target.mailProgress = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.alarm_mail_progress, "field 'mailProgress'"), R.id.alarm_mail_progress, "field 'mailProgress'", ProgressBar.class);
    // Reused for each container lookup below. The label names a method rather than a field because
    // these views are bound for clicks only.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.preferences_notification_sound_container, "method 'onClickSoundContainer'");
    soundContainer = view;
    // The listener keeps its own reference to the activity, so unbind must detach it for this view
    // to stop pointing at the activity.
    view.setOnClickListener(new PreferenceActivity_ViewBinding.SoundClickAction(target));
    view = ViewFinder.findRequiredView(source, R.id.preferences_notification_vibrate_container, "method 'onClickVibrateContainer'");
    vibrateContainer = view;
    view.setOnClickListener(new PreferenceActivity_ViewBinding.VibrateClickAction(target));
    view = ViewFinder.findRequiredView(source, R.id.preferences_notification_alarm_active_container, "method 'onClickAlarmContainer'");
    alarmActiveContainer = view;
    view.setOnClickListener(new PreferenceActivity_ViewBinding.AlarmClickAction(target));
    view = ViewFinder.findRequiredView(source, R.id.preferences_alarm_email_container, "method 'onClickAlarmEmailContainer'");
    alarmEmailContainer = view;
    view.setOnClickListener(new PreferenceActivity_ViewBinding.AlarmEmailClickAction(target));
  }

  @Override
  public final void unbind() {
    // Reading target into a local and nulling the field first makes a repeated unbind throw.
    // Without that, a second call would dereference the container fields, which are already null
    // by then.
    PreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkNotifVibrate = null;
    target.chkNotifAlarmActive = null;
    target.chkAlarmMail = null;
    target.alarmProgress = null;
    target.mailProgress = null;

    // Each listener is removed before its field is nulled, because the view is reachable only
    // through that field.
    soundContainer.setOnClickListener(null);
    soundContainer = null;
    vibrateContainer.setOnClickListener(null);
    vibrateContainer = null;
    alarmActiveContainer.setOnClickListener(null);
    alarmActiveContainer = null;
    alarmEmailContainer.setOnClickListener(null);
    alarmEmailContainer = null;
  }

  /**
   * Forwards a click on the sound container to onClickSoundContainer. The vibrate, alarm and
   * alarm-email action classes below follow the same pattern for their own containers.
   */
  public static final class SoundClickAction extends DebouncingClickListener {
    /**
     * Fixed at construction. The constructor is package-private, so only code in this package can
     * create the action.
     */
    private final PreferenceActivity activity;

    SoundClickAction(PreferenceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onClickSoundContainer();
    }
  }

  public static final class VibrateClickAction extends DebouncingClickListener {
    private final PreferenceActivity activity;

    VibrateClickAction(PreferenceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onClickVibrateContainer();
    }
  }

  public static final class AlarmClickAction extends DebouncingClickListener {
    private final PreferenceActivity activity;

    AlarmClickAction(PreferenceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onClickAlarmContainer();
    }
  }

  public static final class AlarmEmailClickAction extends DebouncingClickListener {
    private final PreferenceActivity activity;

    AlarmEmailClickAction(PreferenceActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDebouncedClick() {
      activity.onClickAlarmEmailContainer();
    }
  }
}
