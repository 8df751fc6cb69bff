/*
 * Wraps a SquareImageView with a progress bar that shows until an image is set, so the image area
 * is as tall as it is wide. The constructor inflates both children. Each image setter hides the
 * progress bar, shows the square view and forwards the image.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.zalmevex.android.R;

public class SquareImageStoreImageView extends ImageStoreBaseView {

	private SquareImageView imageView;

	private ProgressBar progressBar;

	public SquareImageStoreImageView(Context context) {
		this(context, null);
	}

	public SquareImageStoreImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor no children are inflated and both fields stay null.
		if (isInEditMode()) {
			return;
		}

		setupLayout(context);
	}

	private void setupLayout(Context context) {
		// Clears existing children before inflating so only the square image and the progress bar
		// remain.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.square_imagestore_imageview, this, true);
		imageView = (SquareImageView) findViewById(R.id.imagestore_imageview);
		progressBar = (ProgressBar) findViewById(R.id.imagestore_imageview_progress);
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * The replacement keeps the old view's scale type and is inserted at child index 0, so it is
	 * drawn first.
	 */
	public void setImageView(SquareImageView imageView) {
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
	 * Shared by all three image setters, so any first image ends the loading state.
	 */
	private void showImage() {
		progressBar.setVisibility(View.GONE);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
