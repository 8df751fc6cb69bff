/*
 * Fragment showing one paywall feature page. onCreateView inflates the page layout and binds the
 * annotated views. It then fills the image, title and description from the fragment arguments
 * "feature_image", "feature_title" and "feature_description", and tags the root view with
 * "page_position". onDestroyView releases the binding.
 */
package net.zalmevex.android.paywall.featureviewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.zalmevex.android.R;

public class FeatureDescriptionFragment extends Fragment {

  @BindView(R.id.paywall_feature_image)
  public ImageView imageView;
  @BindView(R.id.paywall_feature_title)
  public TextView title;
  @BindView(R.id.paywall_feature_description)
  public TextView description;

  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_paywall_features, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    Bundle args = getArguments();

    imageView.setImageResource(args.getInt("feature_image"));
    title.setText(args.getString("feature_title"));
    description.setText(args.getString("feature_description"));
    // The tag is stored as a boxed Integer, and Bundle.getInt gives 0 when the key is missing.
    rootView.setTag(args.getInt("page_position"));

    title.setAlpha(1);
    description.setAlpha(1);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check covers onDestroyView running with no binding in place. Nulling the field
    // afterwards keeps a later call from unbinding again.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
