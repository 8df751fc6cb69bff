/*
 * Bottom sheet offering camera, gallery and remove choices for a picture. onCreateDialog inflates
 * the sheet layout and binds the title, the remove view and the click handlers to it. It then
 * shows or hides the remove entry according to removeVisible and sets the title from titleResId.
 * Both fields are read only there, so they must be set before the sheet is shown. Each click
 * handler dismisses the sheet first, then disposes its matching handle if one was set.
 */
package net.zalmevex.android.ui.bottomsheets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.zalmevex.android.R;

import disposable.DisposableHandle;

public class BottomSheetChoosePicture extends BottomSheetDialogFragment {

  @BindView(R.id.bottom_sheet_choose_picture_title)
  public TextView title;
  @BindView(R.id.bottom_sheet_choose_picture_remove)
  public TextView removeIcon;
  public DisposableHandle gallerySubscription;
  public DisposableHandle removeSubscription;

  public boolean removeVisible;
  public int titleResId;

  public DisposableHandle camSubscription;

  @OnClick
  public void onRemoveClicked() {
    dismiss();
    if (removeSubscription != null) removeSubscription.dispose();
  }

  @OnClick
  public void onGalleryClicked() {
    dismiss();
    if (gallerySubscription != null) gallerySubscription.dispose();
  }

  @OnClick
  public void onCamClicked() {
    dismiss();
    if (camSubscription != null) camSubscription.dispose();
  }

  public void showAvatarSheet(FragmentActivity activity) {
    show(activity.getSupportFragmentManager(), "BottomSheetAvatar");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    View contentView = View.inflate(getContext(), R.layout.bottom_sheet_choose_picture, null);
    ButterKnife.bind(this, contentView);
    dialog.setContentView(contentView);

    removeIcon.setVisibility(removeVisible ? View.VISIBLE : View.GONE);

    // A titleResId of 0, the int default, keeps the title that the layout defines.
    if(titleResId > 0)
      title.setText(titleResId);

    return dialog;
  }
}
