package net.zalmevex.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.zalmevex.android.R;
import net.zalmevex.model.ImageModel;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.ui.ImageActionHelper;
import net.zalmevex.ui.imageview.RegularImageStoreImageView;

/**
 * An activity for viewing a photo
 *
 * The activity takes an imageID, and loads the image.
 * <p/>
 * Additional features of this activity include being able to save the image
 * and to share the image via other Apps.
 */
@SuppressWarnings("deprecation")
public class PhotoViewActivity extends BaseActivity {

  RegularImageStoreImageView imageView;
  private ImageModel image;
  /**
   * Stays false until the image arrives, and keeps save and share disabled until then.
   */
  boolean imageLoaded;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Expects an imageID argument from the caller
    final Intent intent = getIntent();
    // A missing intent, missing or empty imageID, or unknown image closes the screen. Each return
    // is needed because finish() does not end onCreate, and image is read below.
    if (intent == null || !intent.hasExtra("imageID")) {
      finish();
      return;
    }
    String imageID = intent.getStringExtra("imageID");

    if (!TextUtils.isEmpty(imageID)) {
      image = getDataStore().getModel(imageID, ImageModel.class);
      //Null check the image
      if(image == null){
        finish();
        return;
      }
    } else {
      finish();
      return;
    }

    //Display the Home Button, and set the title
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(R.string.actionbar_title_photo);
    actionBar.setDisplayHomeAsUpEnabled(true);

    imageView = new RegularImageStoreImageView(this);
    imageView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ));
    imageView.setImageView(new f.a.a.a.d_2(this));
    imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    setContentView(imageView);
    //Load the image from  Imagestore
    ImageUtil.getInstance(PhotoViewActivity.this).loadWithId(image.getId())
        .withDefault(R.drawable.default_avatar_group)
        .originalSize()
        .into(new ImageUtil.ImageLoadListener() {
          @Override
          public void onResourceReady(Drawable drawable,
              com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> animation) {
            PhotoViewActivity.this.imageLoaded = true;
            imageView.setImageDrawable(drawable);
            // Re-runs onPrepareOptionsMenu so save and share become enabled.
            supportInvalidateOptionsMenu();
          }

          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // imageLoaded stays false here, so save and share remain disabled.
            imageView.setImageResource(R.drawable.default_avatar_user);
          }
        });

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
      //Invalidates the Save button if no image loaded
      menu.findItem(R.id.menu_save).getIcon().setAlpha(imageLoaded ? 255 : 125);
      menu.findItem(R.id.menu_save).setEnabled(imageLoaded);
      //Invalidates the Share button if no image loaded
      menu.findItem(R.id.menu_share_photo).getIcon().setAlpha(imageLoaded ? 255 : 125);
      menu.findItem(R.id.menu_share_photo).setEnabled(imageLoaded);

    return super.onPrepareOptionsMenu(menu);
  }

  /** {@inheritDoc} */
  @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            //Back button
            case android.R.id.home:
                finish();
                return true;
            //Save image
            case R.id.menu_save:
                // Reachable only while enabled, after onResourceReady has set the loaded drawable.
                // That drawable is read as a BitmapDrawable.
                new ImageActionHelper(PhotoViewActivity.this, ((BitmapDrawable)imageView.getImageView().getDrawable()).getBitmap(), image).save();
                return true;
            //Share image
            case R.id.menu_share_photo:
                new ImageActionHelper(PhotoViewActivity.this, ((BitmapDrawable)imageView.getImageView().getDrawable()).getBitmap(), image).share();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
