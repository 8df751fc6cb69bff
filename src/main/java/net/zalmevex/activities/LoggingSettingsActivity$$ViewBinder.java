/*
 * Binds the two views of LoggingSettingsActivity to its fields. bind looks up each id in the
 * source view, casts it to the field's type and stores it on the target; findRequiredView fails if
 * the id is absent. unbind clears both fields again.
 */
package net.zalmevex.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

public class LoggingSettingsActivity$$ViewBinder<T extends net.zalmevex.activities.LoggingSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs before the target may touch btnSendLog or switchEnableLogging; both fields stay null
   * until it does.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logging_settings_send, "field 'btnSendLog'");
    target.btnSendLog = (Button) finder.castView(view, R.id.logging_settings_send, "field 'btnSendLog'");
    view = finder.findRequiredView(source, R.id.logging_settings_enable, "field 'switchEnableLogging'");
    target.switchEnableLogging = (CompoundButton) finder.castView(view, R.id.logging_settings_enable, "field 'switchEnableLogging'");
  }

  /**
   * Drops the target's references to both views, so later reads of either field see null.
   */
  @Override public void unbind(T target) {
    target.btnSendLog = null;
    target.switchEnableLogging = null;
  }
}
