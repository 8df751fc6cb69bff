/*
 * Gives an intro page's fragment its title, description and container views, found by id in source
 * and cast to TextView, TextView and ViewGroup, and later clears them. After unbind,
 * mViewContainer is null, which IntroFragment's hide and animate methods check before touching the
 * children.
 */
package net.zalmevex.android.intro;

import binding.ViewFinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class IntroFragment_ViewBinding implements Unbinder {
  public IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.mIntroTitle = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.intro_title, "field 'mIntroTitle'"), R.id.intro_title, "field 'mIntroTitle'", TextView.class);
    target.mIntroDescription = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.intro_description, "field 'mIntroDescription'"), R.id.intro_description, "field 'mIntroDescription'", TextView.class);
    target.mViewContainer = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.intro_container, "field 'mViewContainer'"), R.id.intro_container, "field 'mViewContainer'", ViewGroup.class);
  }

  @Override
  public final void unbind() {
    IntroFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroTitle = null;
    target.mIntroDescription = null;
    target.mViewContainer = null;
  }
}
