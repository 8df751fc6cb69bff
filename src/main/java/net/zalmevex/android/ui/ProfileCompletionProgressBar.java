/*
 * Draws a circular progress ring over the image: a full faint oval as the track, plus an arc from
 * the top whose sweep is progress divided by maxProgress. The constructor reads stroke width,
 * progress, color, label style and maximum from XML attributes and sets up both paints.
 * animateProgress runs a one-second decelerating animation, and each frame goes through
 * setProgress, which stores the value, schedules a redraw and updates a bound TextView. bindLabel,
 * also reached through setTargetView, attaches that label and fills it at once. onMeasure keeps
 * the view square and insets the drawing bounds by half the stroke.
 */
package net.zalmevex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import animation.FinishAnimatorListener;

import net.zalmevex.android.R;

public class ProfileCompletionProgressBar extends AppCompatImageView {
    public final RectF bounds;

    public final Paint trackPaint;
    public final Paint progressPaint;

    public float strokeWidth = 4.0f;
    public float progress;
    public TextView label;
    public int labelStyle;
    public int textResource;
    /**
     * Used as the progress arc color and, at 30% of its alpha, as the track color; it is read from
     * attribute index 4.
     */
    public int trackColor = Color.DKGRAY;
    public int maxProgress = 100;
    public int finishedDrawable;

    public ProfileCompletionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read only when attrs is given. Otherwise the field defaults stay. The
        // indexes are positions in R.styleable.ProfileCompletionProgressBar.
        if (attrs != null) {
            Theme theme = context.getTheme();
            TypedArray styledAttributes = theme.obtainStyledAttributes(attrs, R.styleable.ProfileCompletionProgressBar, 0, 0);

            try {
                strokeWidth = styledAttributes.getDimension(3, strokeWidth);
                progress = styledAttributes.getFloat(2, progress);
                trackColor = styledAttributes.getInt(4, trackColor);
                labelStyle = styledAttributes.getInt(1, labelStyle);
                maxProgress = styledAttributes.getInt(0, maxProgress);
            } finally {
                styledAttributes.recycle();
            }
        }

        bounds = new RectF();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Track uses the progress color at 30% of its alpha
        trackPaint.setColor(Color.argb(Math.round(Color.alpha(trackColor) * 0.3f),
                Color.red(trackColor), Color.green(trackColor), Color.blue(trackColor)));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(trackColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Set progress on this bar with animation
     *
     * @param progress target progress
     */
    public final void animateProgress(float progress) {
        int duration = 1000;

        // Starts from the current field value, so a call made during another animation begins
        // wherever the bar is now; the target value and this view go to FinishAnimatorListener.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(animation -> applyAnimatedProgress(this, animation));
        progressAnimator.addListener(new FinishAnimatorListener(this, progress));

        progressAnimator.start();
    }

    /**
     * Bridge used by the update listener: each frame's animated float becomes the new progress.
     */
    public static void applyAnimatedProgress(ProfileCompletionProgressBar profileCompletionProgressBar, ValueAnimator animation) {
        profileCompletionProgressBar.setProgress(((float) animation.getAnimatedValue()));
    }

    /**
     * Updates progress of this bar
     *
     * @param progress target progress
     */
    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();

        if (label != null) {
            if (textResource != 0) {
                // With a text resource the value is passed as an int, truncating for example 42.7
                // to 42; without one, the raw float goes to the other string resource.
                label.setText(getResources().getString(textResource, (int) progress));
            } else {
                label.setText(getResources().getString(2131887065, progress));
            }
        }
    }

    public final void bindLabel(TextView label) {
        this.label = label;
        // Binding through here always sets a nonzero textResource, so later updates take the
        // int-formatted branch of setProgress.
        textResource = 2131887047;

        // Pushes the current value into the new label immediately instead of waiting for the next
        // progress change.
        setProgress(this.progress);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, trackPaint);

        // Example: progress 25 with maxProgress 100 gives a 90° sweep; the arc starts at -90°, the
        // top, and runs clockwise.
        float sweep = 360 * progress / maxProgress;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int heightSpecSize = View.getDefaultSize(desiredHeight, heightMeasureSpec);
        int widthSpecSize = View.getDefaultSize(desiredWidth, widthMeasureSpec);

        // Taking the smaller side keeps the view square: a 300×200 allowance measures as 200×200.
        int size = Math.min(widthSpecSize, heightSpecSize);

        setMeasuredDimension(size, size);

        float left = 0;
        float top = 0;
        // Insetting by half the stroke keeps the stroke inside the view: size 200 with stroke 4
        // gives bounds from 2 to 198 on both axes.
        bounds.set(
                left + strokeWidth / 2,
                top + strokeWidth / 2,
                0 + size - strokeWidth / 2,
                0 + size - strokeWidth / 2);
    }

    /**
     * Stores the finished drawable resource id
     *
     * @param finishedDrawable new drawable id
     */
    public void setFinishedDrawable(int finishedDrawable) {
        this.finishedDrawable = finishedDrawable;
    }

    /** The label that shows the completion in percent (the profile screen's name for bindLabel). */
    public final void setTargetView(TextView label) {
        bindLabel(label);
    }

    /** Animates the bar to the profile's completion in percent. */
    public final void setCompletion(int completion) {
        // The int percentage is widened to float and animated from the current progress.
        animateProgress(completion);
    }
}
