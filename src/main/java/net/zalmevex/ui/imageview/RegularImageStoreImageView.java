/*
 * Shows a progress bar until an image arrives, then swaps it for an ImageView. The constructor
 * inflates both children and applies an optional scale type from a styled attribute. Each of the
 * three image setters first hides the progress bar and shows the image view, then forwards the
 * image to it.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.zalmevex.android.R;
import net.zalmevex.resources.Styleable;

public class RegularImageStoreImageView extends ImageStoreBaseView {

	/**
	 * Indexed by the styled attribute's integer, so the order is the mapping: 0 is MATRIX through
	 * 7 for CENTER_INSIDE.
	 */
	private static final ImageView.ScaleType[] SCALE_TYPES = {
		ImageView.ScaleType.MATRIX,
		ImageView.ScaleType.FIT_XY,
		ImageView.ScaleType.FIT_START,
		ImageView.ScaleType.FIT_CENTER,
		ImageView.ScaleType.FIT_END,
		ImageView.ScaleType.CENTER,
		ImageView.ScaleType.CENTER_CROP,
		ImageView.ScaleType.CENTER_INSIDE
	};

	private ImageView imageView;

	private ProgressBar progressBar;

	public RegularImageStoreImageView(Context context) {
		this(context, null);
	}

	public RegularImageStoreImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the constructor stops here, leaving imageView and progressBar null.
		if (isInEditMode()) {
			return;
		}

		// Clears existing children so only the inflated image and progress bar remain.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.imagestore_imageview, this, true);
		imageView = (ImageView) findViewById(R.id.imagestore_imageview);
		progressBar = (ProgressBar) findViewById(R.id.imagestore_imageview_progress);

		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleable.ImageStoreImageView);
		// -1 means the attribute is absent, which keeps the scale type from the inflated layout.
		int index = styledAttrs.getInt(0, -1);
		styledAttrs.recycle();
		if (index >= 0) {
			imageView.setScaleType(SCALE_TYPES[index]);
		}
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * The new view takes over the old one's scale type and goes in at child index 0, so it is
	 * drawn before the other children.
	 */
	public void setImageView(ImageView imageView) {
		if (this.imageView != null) {
			imageView.setScaleType(this.imageView.getScaleType());
			removeView(this.imageView);
		}
		this.imageView = imageView;
		addView(this.imageView, 0);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		showImage();
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		showImage();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setImageResource(int resId)
	{
		showImage();
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	/**
	 * Nothing in this class makes the progress bar visible again after this.
	 */
	private void showImage() {
		progressBar.setVisibility(View.GONE);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
