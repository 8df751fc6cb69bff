package net.zalmevex.android.activities;

import android.widget.CompoundButton;

/** The logging switch of LoggingSettingsActivity: stores the choice and updates the send button. */
final class df implements CompoundButton.OnCheckedChangeListener {
    private final LoggingSettingsActivity activity;

    private df(LoggingSettingsActivity activity) {
        this.activity = activity;
    }

    static CompoundButton.OnCheckedChangeListener a(LoggingSettingsActivity activity) {
        return new df(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateLoggingState(isChecked);
    }
}
