package actions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import dialogs.ErrorDialogs;

import io.reactivex.functions.Consumer;

import net.zalmevex.android.activities.PreferenceActivity;

/**
 * The failure step of a notification setting's save (kind 1): the progress bar goes, the switch
 * turns back to the state the backend still holds (without reporting that change again) and the
 * error is shown.
 */
public final class SettingsResultAction implements Consumer<Throwable> {
    public final PreferenceActivity activity;
    public final ProgressBar progressBar;
    public final CompoundButton compoundButton;
    public final boolean checked;
    public final int kind;

    public SettingsResultAction(PreferenceActivity activity, ProgressBar progressBar, CompoundButton compoundButton, boolean checked, int kind) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.compoundButton = compoundButton;
        this.checked = checked;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(!checked);
        compoundButton.setOnCheckedChangeListener(activity.alertListener);
        ErrorDialogs.show(activity, throwable);
    }
}
