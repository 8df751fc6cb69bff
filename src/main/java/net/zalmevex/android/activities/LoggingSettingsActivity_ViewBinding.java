/*
 * Connects the logging settings activity to its send button and logging switch by id, and releases
 * those references again on unbind.
 */
package net.zalmevex.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class LoggingSettingsActivity_ViewBinding implements Unbinder {

    private LoggingSettingsActivity target;

    public LoggingSettingsActivity_ViewBinding(LoggingSettingsActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent from the view tree or has another type, so the
        // layout must contain both views.
        target.btnSendLog = Utils.findRequiredViewAsType(source, R.id.logging_settings_send, "field 'btnSendLog'", Button.class);
        target.switchEnableLogging = Utils.findRequiredViewAsType(source, R.id.logging_settings_enable, "field 'switchEnableLogging'",
                CompoundButton.class);
    }

    @Override
    public final void unbind() {
        LoggingSettingsActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnSendLog = null;
        target.switchEnableLogging = null;
    }
}
