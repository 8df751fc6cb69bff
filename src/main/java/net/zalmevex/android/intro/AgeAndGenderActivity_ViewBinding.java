/*
 * Connects the age and gender screen to the views of its layout and releases them again. The
 * constructor finds five views by id in source and casts each to its field's type: the done
 * control as a TextView, the birthday picker as a Button, the two gender choices as
 * GenderSwitchButton and the root as a FrameLayout. The activity's fields are filled only once
 * this constructor has run. unbind clears them once; the next call finds target already null and
 * throws IllegalStateException.
 */
package net.zalmevex.android.intro;

import binding.ViewFinder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.profile.GenderSwitchButton;

public class AgeAndGenderActivity_ViewBinding implements Unbinder {
  public AgeAndGenderActivity target;

  public AgeAndGenderActivity_ViewBinding(AgeAndGenderActivity target, View source) {
    this.target = target;

    target.doneButton = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.gender_done_button, "field 'doneButton'"), R.id.gender_done_button, "field 'doneButton'", TextView.class);
    target.btnBirthdayPicker = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.birthday_selector, "field 'btnBirthdayPicker'"), R.id.birthday_selector, "field 'btnBirthdayPicker'", Button.class);
    target.maleButton = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.gender_male, "field 'maleButton'"), R.id.gender_male, "field 'maleButton'", GenderSwitchButton.class);
    target.femaleButton = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.gender_female, "field 'femaleButton'"), R.id.gender_female, "field 'femaleButton'", GenderSwitchButton.class);
    target.rootView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.gender_root, "field 'rootView'"), R.id.gender_root, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public final void unbind() {
    AgeAndGenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.btnBirthdayPicker = null;
    target.maleButton = null;
    target.femaleButton = null;
    target.rootView = null;
  }
}
