/*
 * One Handler class serves four jobs chosen by the constructor, each holding its target through a
 * WeakReference. Type 0 drives the alarm countdown on AlarmActivity, type 1 steps a
 * MapCardsSlidingDrawer fling, type 2 dispatches dialog button clicks and dismissals, and type 3
 * pulses a GlowView's alpha. The countdown, fling and glow branches do nothing once their target
 * has been collected. They reschedule themselves through the handler stored on their target until
 * their stop condition holds.
 */
package app.activities.listeners;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.AlarmActivity;
import net.zalmevex.android.ui.map.MapCardsSlidingDrawer;
import net.zalmevex.android.ui.widget.GlowView;

public final class WeakHandler extends Handler {
    public final int type;
    /**
     * Set by the typed constructors; the no-argument constructor leaves it null, so type 2 passes
     * a null dialog unless ref is assigned afterwards.
     */
    public WeakReference ref;

    public WeakHandler() {
        super();
        type = 2;
    }

    @Override
    public final void handleMessage(Message msg) {
        int t = type;

        // type: 0 alarm countdown, 1 drawer fling animation, 2 dialog button dispatch, 3 glow pulse
        switch (t) {
            case 0: {
                // The activity is read again on each message; once alertActive is cleared, this
                // branch neither updates the views nor reschedules.
                AlarmActivity activity = (AlarmActivity) ref.get();
                if (activity != null && activity.alertActive) {
                    activity.progressContainer.setVisibility(View.VISIBLE);
                    long now = System.currentTimeMillis();
                    // delta counts from requestTime, the countdown start, while startDelta counts
                    // from startTime, the last vibration pulse.
                    long delta = now - activity.requestTime;
                    long now2 = System.currentTimeMillis();
                    long startDelta = now2 - activity.startTime;
                    TimeUnit seconds = TimeUnit.SECONDS;
                    long oneSecMs = seconds.toMillis(1L);
                    // At most one pulse per second: when a second has passed since the last one,
                    // startTime moves to now and a 250 ms vibration starts.
                    if (startDelta >= oneSecMs) {
                        activity.startTime = System.currentTimeMillis();
                        Vibrator vibrator = (Vibrator) activity.getSystemService("vibrator");
                        long quarterSec = seconds.toMillis(1L) / 4L;
                        vibrator.vibrate(quarterSec);
                    }
                    long threshold = AlarmActivity.ALERT_DELAY_MILLIS;
                    // Seconds left round up: if ALERT_DELAY_MILLIS were 5000 and delta 3200, then
                    // 1800 / 1000 = 1.8 gives 2.
                    double secondsLeft = Math.ceil((double) (threshold - delta) / seconds.toMillis(1L));
                    activity.titleView.setText(String.valueOf((int) secondsLeft));
                    String titleText = activity.getString(R.string.alarm_countdown_title, (int) secondsLeft);
                    activity.getSupportActionBar().setTitle(titleText);
                    // The alert fires once: alertActive is cleared first so later ticks skip this
                    // block, then a one-second vibration, sendAlert and updateViews follow.
                    if (delta >= threshold && activity.alertActive) {
                        activity.alertActive = false;
                        Vibrator vibrator2 = (Vibrator) activity.getSystemService("vibrator");
                        long fullSec = seconds.toMillis(1L);
                        vibrator2.vibrate(fullSec);
                        activity.waitingForLocation = false;
                        activity.sendAlert();
                        activity.updateViews();
                    }
                    long delayMs = (seconds.toMillis(1L) / 10L) * 1L;
                    // Reposts every 100 ms, a tenth of a second; after the alert fires, the next
                    // tick sees alertActive false and the loop stops.
                    activity.handler.sendEmptyMessageDelayed(0, delayMs);
                }
                break;
            }

            case 1: {
                MapCardsSlidingDrawer drawer = (MapCardsSlidingDrawer) ref.get();
                // Only messages with what 1000, the code this branch posts, move the drawer, and
                // only while animating is set.
                if (drawer != null && msg.what == 1000 && drawer.animating) {
                    long nowUp = SystemClock.uptimeMillis();
                    // dt is the time since the previous frame in seconds, so 16 ms gives 0.016.
                    float dt = (nowUp - drawer.lastFrameTime) / 1000.0F;
                    // Advance position and velocity under constant acceleration
                    float displacement = 0.5F * drawer.acceleration * dt * dt + (drawer.velocity * dt + drawer.position);
                    float newVel = drawer.acceleration * dt + drawer.velocity;
                    // Example: position 100, velocity 500, acceleration 2000 and dt 0.016 give
                    // position 0.256 + 8 + 100 = 108.256 and velocity 532.
                    drawer.position = displacement;
                    drawer.velocity = newVel;
                    drawer.lastFrameTime = nowUp;

                    // In either direction, crossing the far bound or dropping below the near bound
                    // ends the fling and settles the drawer; otherwise it moves and schedules the
                    // next frame.
                    if (drawer.towardEnd) {
                        float sizeLimit = drawer.vertical ? drawer.getHeight() : drawer.getWidth();
                        float bound = sizeLimit - drawer.edgeMargin;
                        if (displacement >= bound) {
                            drawer.animating = false;
                            drawer.settleAtEnd();
                        } else {
                            float cur = drawer.position;
                            float startBound = -drawer.offset;
                            if (cur < startBound) {
                                drawer.animating = false;
                                drawer.settleAtStart();
                            } else {
                                int apos = (int) drawer.position;
                                drawer.moveTo(apos);
                                // Frames are scheduled on a fixed 16 ms grid from nextFrameTime
                                // rather than from the current time, so one late frame does not
                                // shift later ones, while dt still uses the real elapsed time.
                                long next = drawer.nextFrameTime + 16L;
                                drawer.nextFrameTime = next;
                                Message tick = drawer.handler.obtainMessage(1000);
                                drawer.handler.sendMessageAtTime(tick, next);
                            }
                        }
                    } else {
                        float sizeLimit = drawer.vertical ? drawer.getHeight() : drawer.getWidth();
                        float bound = sizeLimit + drawer.offset - 1.0F;
                        if (displacement >= bound) {
                            drawer.animating = false;
                            drawer.settleAtStart();
                        } else {
                            float cur = drawer.position;
                            float min = drawer.edgeMargin;
                            if (cur < min) {
                                drawer.animating = false;
                                drawer.settleAtEnd();
                            } else {
                                int apos = (int) drawer.position;
                                drawer.moveTo(apos);
                                long next = drawer.nextFrameTime + 16L;
                                drawer.nextFrameTime = next;
                                Message tick = drawer.handler.obtainMessage(1000);
                                drawer.handler.sendMessageAtTime(tick, next);
                            }
                        }
                    }
                }
                break;
            }

            case 2: {
                int what = msg.what;
                // Codes -3, -2 and -1 are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                // BUTTON_POSITIVE; obj carries the listener, and the code is passed on as which.
                if (what == -3 || what == -2 || what == -1) {
                    DialogInterface.OnClickListener cb = (DialogInterface.OnClickListener) msg.obj;
                    DialogInterface dlg = (DialogInterface) ref.get();
                    cb.onClick(dlg, msg.what);
                } else if (what == 1) {
                    DialogInterface dlg2 = (DialogInterface) msg.obj;
                    dlg2.dismiss();
                }
                break;
            }

            default: {
                GlowView glow = (GlowView) ref.get();
                if (glow != null) {
                    // Each message redraws the view; while glowing, it sets a new alpha and posts
                    // the next message at once, so the pulse runs at the pace of the message loop.
                    glow.invalidate();
                    if (glow.glowing) {
                        long now = System.currentTimeMillis();
                        long elapsed = now - glow.startTime;
                        TimeUnit st = TimeUnit.SECONDS;
                        long half = st.toMillis(1L) / 2L;
                        // p counts half-seconds since startTime: 1.3 s gives p 2.6 and wrapped
                        // 0.6, while 1.8 s gives p 3.6, then 1.6, which folds to 0.4.
                        float p = (float) elapsed / (float) half;
                        // Triangle wave between 0 and 1 with a period of two half-seconds
                        double wrapped = p % 2.0d;
                        if (wrapped > 1.0d) {
                            wrapped = 2.0d - wrapped;
                        }
                        float inpGlow = glow.interpolator.getInterpolation((float) wrapped);
                        float alphaInt = inpGlow * 255.0F;
                        float alphaNorm = (float) (alphaInt / 255.0);
                        // setAlpha receives the interpolated value itself, which lies from 0 to 1
                        // when the interpolator stays in that range.
                        glow.setAlpha(alphaNorm);
                        glow.updater.sendEmptyMessageDelayed(0, 0L);
                    } else {
                        // No message is posted on this path, so the pulse stops after this redraw.
                        glow.glowing = false;
                    }
                }
                break;
            }
        }
    }

    /**
     * Each typed constructor fixes the branch and wraps its target weakly: GlowView gives 3,
     * AlarmActivity 0 and MapCardsSlidingDrawer 1.
     */
    public WeakHandler(GlowView target) {
        super();
        type = 3;
        ref = new WeakReference(target);
    }

    public WeakHandler(AlarmActivity target) {
        super();
        type = 0;
        ref = new WeakReference(target);
    }

    public WeakHandler(MapCardsSlidingDrawer target) {
        super();
        type = 1;
        ref = new WeakReference(target);
    }
}
