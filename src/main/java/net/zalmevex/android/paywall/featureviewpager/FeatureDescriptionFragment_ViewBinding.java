/*
 * Binds a FeatureDescriptionFragment to its page views. The constructor finds the image view and
 * the two text views in the source view by resource id, casts each one to its type and assigns it
 * to the fragment's field. unbind clears those fields and the stored target, so a second call
 * throws IllegalStateException because the target is already null.
 */
package net.zalmevex.android.paywall.featureviewpager;

import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class FeatureDescriptionFragment_ViewBinding implements Unbinder {
  public FeatureDescriptionFragment target;

  public FeatureDescriptionFragment_ViewBinding(FeatureDescriptionFragment target, View source) {
    this.target = target;

    target.imageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.paywall_feature_image, "field 'imageView'"), R.id.paywall_feature_image, "field 'imageView'", ImageView.class);
    target.title = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.paywall_feature_title, "field 'title'"), R.id.paywall_feature_title, "field 'title'", TextView.class);
    target.description = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.paywall_feature_description, "field 'description'"), R.id.paywall_feature_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    FeatureDescriptionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.description = null;
  }
}
