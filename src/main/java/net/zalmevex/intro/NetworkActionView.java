/*
 * Shows a three-dot network progress indicator with two result clouds, using the
 * view_networkaction layout inflated into this RelativeLayout. The constructor builds one looping
 * AnimatorSet that pulses the dots from dot3 to dot1 and then back from dot1 to dot3. start2 marks
 * the view RUNNING, starts that loop and hides both clouds. showDone and showFailed each set their
 * status, cancel the loop, switch the dots to image level 1, and slide in one cloud while hiding
 * the other. The status field records the last of these calls and starts at NOT_STARTED.
 */
package net.zalmevex.intro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zalmevex.android.R;

public class NetworkActionView extends RelativeLayout {

	/**
	 * start2 sets RUNNING, showFailed sets FAILED and showDone sets DONE.
	 */
	public enum Status {
		NOT_STARTED, RUNNING, FAILED, DONE
	}

	public NetworkActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Passing this as root attaches the layout's children directly, so the dot and cloud ids
		// are found under this view, including later by setDotLevels.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_networkaction, this);

		cloudFail = rootView.findViewById(R.id.cloud_fail);
		cloudDone = rootView.findViewById(R.id.cloud_done);

		// Built once because the field is final, so every start2 starts this same set rather than
		// a new one.
		animatorSet = buildAnimation(rootView);
	}

	/**
	 * Public and writable besides getStatus; no transition checks it, so start2, showDone and
	 * showFailed may be called in any order.
	 */
	public Status status = Status.NOT_STARTED;

	private final View cloudFail;
	private final View cloudDone;

	private final AnimatorSet animatorSet;

	/**
	 * Each dot grows to 1.5 times its size and back over 300 ms, with start delays of 0, 100 and
	 * 200 ms, so one sweep lasts 500 ms after its own 500 ms set delay. The forward sweep runs
	 * dot3, dot2, dot1 and the backward sweep dot1, dot2, dot3.
	 */
	private static AnimatorSet buildAnimation(final View rootView) {
		final List<Animator> forwardAnimations = new ArrayList<>();
		final AnimatorSet forwardAnimatorSet;
		{
			int[] idsOfDotsInOrder = new int[] {
					R.id.dot3,
					R.id.dot2,
					R.id.dot1
			};

			for (int i = 0; i < idsOfDotsInOrder.length; ++i) {
				View view = rootView.findViewById(idsOfDotsInOrder[i]);
				ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f),
						PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f));
				objectAnimator.setDuration(300);
				objectAnimator.setStartDelay(i * 100);
				forwardAnimations.add(objectAnimator);
			}

			forwardAnimatorSet = new AnimatorSet();
			forwardAnimatorSet.playTogether(forwardAnimations);
			forwardAnimatorSet.setStartDelay(500);
		}

		final List<Animator> backwardAnimations = new ArrayList<>();
		final AnimatorSet backwardAnimatorSet;
		{
			int[] idsOfDotsInOrder = new int[] {
					R.id.dot1,
					R.id.dot2,
					R.id.dot3
			};

			for (int i = 0; i < idsOfDotsInOrder.length; ++i) {
				View view = rootView.findViewById(idsOfDotsInOrder[i]);
				ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f),
						PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f));
				objectAnimator.setDuration(300);
				objectAnimator.setStartDelay(i * 100);
				backwardAnimations.add(objectAnimator);
			}

			backwardAnimatorSet = new AnimatorSet();
			backwardAnimatorSet.playTogether(backwardAnimations);
			backwardAnimatorSet.setStartDelay(500);
		}

		final AnimatorSet fullAnimatorSet;
		{
			fullAnimatorSet = new AnimatorSet();
			// The backward sweep begins only after the forward one ends, so one cycle is about
			// 2000 ms (500 delay plus 500 sweep, twice) before the listener starts it again.
			fullAnimatorSet.playSequentially(forwardAnimatorSet, backwardAnimatorSet);
			// restarts itself on end until cancelled
			fullAnimatorSet.addListener(new Animator.AnimatorListener() {

				// AnimatorSet.cancel reports onAnimationCancel and then onAnimationEnd. Without
				// this flag, the end callback would restart the loop right after showDone or
				// showFailed cancel it.
				boolean cancelled = false;

				@Override
				public final void onAnimationStart(Animator animation) {
					// Cleared on each start, so a later start2 after a cancel loops again.
					cancelled = false;
				}

				@Override
				public final void onAnimationEnd(Animator animation) {
					if (!cancelled) {
						animation.start();
					}
				}

				@Override
				public final void onAnimationCancel(Animator animation) {
					cancelled = true;
				}

				@Override
				public final void onAnimationRepeat(Animator animation) {

				}
			});
		}

		return fullAnimatorSet;
	}

	public final void start2() {
		status = Status.RUNNING;
		animatorSet.start();
		// Level 0 is the dots' running look; showDone and showFailed set level 1.
		setDotLevels(0);
		cloudDone.setVisibility(GONE);
		cloudFail.setVisibility(GONE);
	}

	private void setDotLevels(int level) {
		for (int id : Arrays.asList(R.id.dot1, R.id.dot2, R.id.dot3)) {
			((ImageView)findViewById(id)).setImageLevel(level);
		}
	}

	public final void showDone() {
		status = Status.DONE;
		animatorSet.cancel();
		// Moves the cloud's absolute Y from the verifyphone_cloudanim_distance dimension, in
		// pixels, up to 0 over the platform medium animation time.
		ObjectAnimator botAnim = ObjectAnimator.ofFloat(cloudDone, "Y", getResources().getDimension(R.dimen.verifyphone_cloudanim_distance), 0.0f);
		botAnim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
		setDotLevels(1);
		cloudDone.setVisibility(VISIBLE);
		cloudFail.setVisibility(GONE);
	}

	public final void showFailed() {
		status = Status.FAILED;
		animatorSet.cancel();
		ObjectAnimator botAnim = ObjectAnimator.ofFloat(cloudFail, "Y", getResources().getDimension(R.dimen.verifyphone_cloudanim_distance), 0.0f);
		botAnim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
		setDotLevels(1);
		cloudDone.setVisibility(GONE);
		cloudFail.setVisibility(VISIBLE);
	}

	public Status getStatus() {
		return status;
	}
}
