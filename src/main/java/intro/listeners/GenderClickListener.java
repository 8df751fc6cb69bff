/*
 * Handles the clicks on the age-and-gender intro screen, picking a branch by the mode fixed at
 * construction: 0 picks male, 1 picks female, 2 returns the result and closes, and any other value
 * opens a birthday date picker. Every branch reads and writes state on the shared
 * AgeAndGenderActivity: its gender, birthday and birthdaySet fields and its two gender buttons.
 * The gender branches toggle the buttons to follow activity.gender before storing the new value,
 * and the close branch packs whatever was stored into the result intent.
 */
package intro.listeners;

import android.content.Intent;
import android.view.View;
import net.zalmevex.android.R;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.zalmevex.android.intro.AgeAndGenderActivity;
import net.zalmevex.android.model.UserModel;
import android.app.Activity;

public final class GenderClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 0, 1 and 2 falls to the date picker.
     */
    public final int mode;
    public final AgeAndGenderActivity activity;
    public GenderClickListener(AgeAndGenderActivity activity, int key){
        this.mode = key;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int defaultValue = AgeAndGenderActivity.DEFAULT;
                UserModel.Gender gender = UserModel.Gender.MALE;
                UserModel.Gender current = activity.gender;
                // Since gender is fixed to MALE here, a first choice toggles only the male button.
                if (current == null) {
                    if (gender == UserModel.Gender.FEMALE) {
                        activity.femaleButton.toggle();
                    } else {
                        activity.maleButton.toggle();
                    }
                } else if (gender != current) {
                    UserModel.Gender female = UserModel.Gender.FEMALE;
                    if (current == female) {
                        activity.femaleButton.toggle();
                    } else {
                        activity.maleButton.toggle();
                    }
                    if (gender == female) {
                        activity.femaleButton.toggle();
                    } else {
                        activity.maleButton.toggle();
                    }
                }
                activity.gender = gender;
                // Only the first gender pick made while birthdaySet is false sets the flag and
                // replaces the title text; both paths then return.
                if (!activity.birthdaySet) {
                    activity.birthdaySet = true;
                    activity.titleText.setText(2131886870);
                    return;
                }
                return;
            }
            case 1: {
                int defaultValue = AgeAndGenderActivity.DEFAULT;
                UserModel.Gender gender = UserModel.Gender.FEMALE;
                UserModel.Gender current = activity.gender;
                if (current == null) {
                    activity.femaleButton.toggle();
                } else if (gender != current) {
                    if (current == gender) {
                        activity.femaleButton.toggle();
                    } else {
                        activity.maleButton.toggle();
                    }
                    activity.femaleButton.toggle();
                }
                activity.gender = gender;
                if (!activity.birthdaySet) {
                    activity.birthdaySet = true;
                    activity.titleText.setText(2131886870);
                    return;
                }
                return;
            }
            case 2: {
                int defaultValue = AgeAndGenderActivity.DEFAULT;
                Intent intent = new Intent();
                UserModel.Gender gender = activity.gender;
                // Each extra is added only when a value was chosen, so the receiver must treat
                // both as optional.
                if (gender != null) {
                    intent.putExtra("extra_gender", gender.value);
                }
                Date date = activity.birthday;
                if (date != null) {
                    intent.putExtra("extra_birthday", date);
                }
                // The answer is "later" only when neither value is set; either one alone is enough
                // for "bday_gender_added".
                if (activity.gender == null && activity.birthday == null) {
                    activity.trackAnswer("later");
                } else {
                    activity.trackAnswer("bday_gender_added");
                }
                // RESULT_OK is sent even when nothing was chosen.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_out_animation);
                return;
            }
            default: {
                long currentTimeMillis = System.currentTimeMillis();
                int defaultValue = AgeAndGenderActivity.DEFAULT;
                // Without a stored birthday the picker opens about 18 years back.
                long sixYearsAgo = currentTimeMillis - (TimeUnit.DAYS.toMillis(365) * 6);
                TimeUnit timeUnit = TimeUnit.DAYS;
                // Example: 6 plus 12 times 365 days is 6570 days before now; this start is used
                // only when activity.birthday is null.
                long millis = sixYearsAgo - (timeUnit.toMillis(365) * 12);
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Date date = activity.birthday;
                instance.setTimeInMillis(date != null ? date.getTime() : millis);
                MaterialDatePicker.Builder<Long> pickerBuilder = MaterialDatePicker.Builder.datePicker();
                CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                constraintsBuilder.setOpenAt(instance.getTimeInMillis());
                pickerBuilder.setCalendarConstraints(constraintsBuilder.build());
                pickerBuilder.setSelection(instance.getTimeInMillis());
                MaterialDatePicker<Long> picker = pickerBuilder.build();
                // Only the positive button stores the pick, as a Date built from the selection's
                // milliseconds; cancelling keeps the old birthday, and nothing else on the screen
                // changes here.
                picker.addOnPositiveButtonClickListener(selection -> activity.birthday = new Date(selection));
                picker.show(activity.getSupportFragmentManager(), (String) null);
            }
        }
    }
}
