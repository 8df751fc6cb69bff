/*
 * Shows the state of a network action with three pulsing dots and a done or failure image. The
 * constructor inflates the layout into this view and builds one looping dot animation.
 * showProgress, showDone and showFailure each set status, start or cancel that loop, set the dot
 * image level and choose which result view is visible, and the two result methods slide their view
 * in. status starts as IDLE.
 */
package net.zalmevex.android.intro;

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
import net.zalmevex.android.util.AnimatorUtils;

public class NetworkActionView extends RelativeLayout {
    public static final class Status {
        /**
         * These are plain int codes; status holds IDLE until one of the show methods sets RUNNING,
         * DONE or FAILED.
         */
        public static final int
                IDLE = 1, RUNNING = 2, FAILED = 3, DONE = 4;
        private static final int[] ALL = {IDLE, RUNNING, FAILED, DONE};
    }

    private final View failView;
    private final View doneView;
    private final AnimatorSet animator;
    public int status = Status.IDLE;

    public NetworkActionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to this RelativeLayout
        // and returns this view, so the lookups below search those children.
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_networkaction, this);
        failView = inflate.findViewById(R.id.cloud_fail);
        doneView = inflate.findViewById(R.id.cloud_done);
        animator = buildAnimation(inflate);
    }

    private static AnimatorSet buildAnimation(final View view) {
        final AnimatorSet forwardAnimSet = new AnimatorSet();
        final List<Animator> forwardAnims = new ArrayList<>();
        final int[] forwardIds = {R.id.dot3, R.id.dot2, R.id.dot1};
        // The forward wave pulses dot3, dot2 and dot1 from scale 1 to 1.5 and back over 300 ms
        // each, starting 0, 100 and 200 ms in. With the 500 ms set delay, the last dot finishes at
        // 500 + 200 + 300 = 1000 ms.
        for (int i = 0; i < 3; i++) {
            final ObjectAnimator dotAnim = ObjectAnimator.ofPropertyValuesHolder(view.findViewById(forwardIds[i])
                    , PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f)
                    , PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f)
            );
            dotAnim.setDuration(300);
            dotAnim.setStartDelay(i * 100);
            forwardAnims.add(dotAnim);
        }
        forwardAnimSet.playTogether(forwardAnims);
        forwardAnimSet.setStartDelay(500);

        final AnimatorSet backwardAnimSet = new AnimatorSet();
        final List<Animator> backwardAnims = new ArrayList<>();
        // The same pulse runs in the opposite order, dot1 to dot3, so one full cycle of both waves
        // takes about 2000 ms.
        int[] backwardIds = {R.id.dot1, R.id.dot2, R.id.dot3};
        for (int i = 0; i < 3; i++) {
            final ObjectAnimator dotAnim = ObjectAnimator.ofPropertyValuesHolder(view.findViewById(backwardIds[i])
                    , PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f)
                    , PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f)
            );
            dotAnim.setDuration(300);
            dotAnim.setStartDelay(i * 100);
            backwardAnims.add(dotAnim);
        }
        backwardAnimSet.playTogether(backwardAnims);
        backwardAnimSet.setStartDelay(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(forwardAnimSet, backwardAnimSet);
        // Loop the sequence until it is cancelled
        animatorSet.addListener(new AnimatorUtils.SimpleAnimatorListener() {
            boolean cancelled;

            @Override
            public final void onAnimationStart(final Animator animation) {
                // The flag is cleared on every start, so the loop can run again after an earlier
                // cancel.
                cancelled = false;
            }

            @Override
            public final void onAnimationEnd(final Animator animation) {
                // cancel() also delivers onAnimationEnd after onAnimationCancel, so this flag is
                // what stops a cancelled loop from restarting.
                if (!this.cancelled) {
                    animation.start();
                }
            }

            @Override
            public final void onAnimationCancel(final Animator animation) {
                cancelled = true;
            }
        });
        return animatorSet;
    }

    public final void showProgress() {
        status = Status.RUNNING;
        animator.start();
        // Level 0 is used while running and level 1 once finished; how each level looks depends on
        // the dot drawables.
        setDotLevels(0);
        doneView.setVisibility(GONE);
        failView.setVisibility(GONE);
    }

    private void setDotLevels(final int level) {
        for (final Integer dotId : Arrays.asList(R.id.dot1, R.id.dot2, R.id.dot3)) {
            final ImageView imageView = (ImageView) findViewById(dotId);
            imageView.setImageLevel(level);
        }
    }

    public final void showDone() {
        status = Status.DONE;
        animator.cancel();
        // Moves the done view's absolute Y from the configured distance to 0 over the platform's
        // medium animation time.
        ObjectAnimator animDoneMove = ObjectAnimator.ofFloat(doneView, "Y"
                , getResources().getDimension(R.dimen.verifyphone_cloudanim_distance), 0.0f);
        animDoneMove.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animDoneMove.start();
        setDotLevels(1);
        doneView.setVisibility(VISIBLE);
        failView.setVisibility(GONE);
    }

    public final void showFailure() {
        status = Status.FAILED;
        // Cancelling stops the looping dots before the failure view slides in the same way as the
        // done view.
        animator.cancel();
        ObjectAnimator anim = ObjectAnimator.ofFloat(failView, "Y"
                , getResources().getDimension(R.dimen.verifyphone_cloudanim_distance), 0.0f);
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        anim.start();
        setDotLevels(1);
        doneView.setVisibility(GONE);
        failView.setVisibility(VISIBLE);
    }

    public int getStatus() {
        return status;
    }
}
