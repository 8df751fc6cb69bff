/*
 * Connects IntroFragment's layout to its fields. bind looks up the title, description and
 * container views, failing if any of them is missing, and casts each into the target's field.
 * unbind sets the three fields back to null. IntroFragment binds through this on every page except
 * page 3.
 */
package net.zalmevex.presentation.intro;

import android.view.View;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

public class IntroFragment$$ViewBinder<T extends IntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_title, "field 'mIntroTitle'");
    target.mIntroTitle = finder.castView(view, R.id.intro_title, "field 'mIntroTitle'");
    view = finder.findRequiredView(source, R.id.intro_description, "field 'mIntroDescription'");
    target.mIntroDescription = finder.castView(view, R.id.intro_description, "field 'mIntroDescription'");
    view = finder.findRequiredView(source, R.id.intro_container, "field 'mViewContainer'");
    target.mViewContainer = finder.castView(view, R.id.intro_container, "field 'mViewContainer'");
  }

  @Override public void unbind(T target) {
    target.mIntroTitle = null;
    target.mIntroDescription = null;
    target.mViewContainer = null;
  }
}
