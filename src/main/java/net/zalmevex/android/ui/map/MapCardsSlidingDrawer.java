package net.zalmevex.android.ui.map;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.activities.listeners.WeakHandler;

/**
 * The panel of member and place cards at the bottom of the map. It slides up when opened and
 * down out of sight when closed; flings run frame by frame through WeakHandler, and a drag on it
 * moves it with the finger (a drag down past a third closes it).
 */
public class MapCardsSlidingDrawer extends FrameLayout {

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnMeasureListener {
        void onMeasured(int height);
    }

    /**
     * The cards, one under the other, inside a scroll view.
     */
    public final LinearLayout scrollContainer;
    public final WeakHandler handler = new WeakHandler(this);
    public OnDrawerCloseListener closeListener;
    public OnMeasureListener measureListener;

    public boolean opened;
    public boolean opening;
    public boolean dragging;
    public boolean animating;
    /**
     * The panel hangs from the bottom: larger positions lie further down, towards closed.
     */
    public boolean towardEnd = true;
    public boolean vertical = true;
    public float position;
    public float velocity;
    public float acceleration;
    public int edgeMargin;
    public int offset;
    public long lastFrameTime;
    public long nextFrameTime;
    public float touchStartY;
    public float touchStartPosition;

    public MapCardsSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapCardsScrollView scrollView = new MapCardsScrollView(context, null);
        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        this.measureListener = listener;
    }

    public void open() {
        if (opened || opening) {
            return;
        }
        opening = true;
        // Not laid out yet: there is nothing to slide.
        if (getHeight() == 0) {
            settleAtStart();
            return;
        }
        fling(-getHeight() * 4f);
    }

    public void close() {
        if (!opened && !opening) {
            return;
        }
        opening = false;
        if (getHeight() == 0) {
            settleAtEnd();
            return;
        }
        fling(getHeight() * 4f);
    }

    /**
     * Starts the frame loop at the panel's current place, with the speed given (px/s) and an
     * acceleration the same way.
     */
    public void fling(float speed) {
        animating = true;
        position = getTranslationY();
        velocity = speed;
        acceleration = speed * 2;
        lastFrameTime = SystemClock.uptimeMillis();
        nextFrameTime = lastFrameTime + 16L;
        handler.removeMessages(1000);
        handler.sendMessageAtTime(handler.obtainMessage(1000), nextFrameTime);
    }

    public void moveTo(int pos) {
        setTranslationY(pos);
    }

    /**
     * Closed: out of sight below.
     */
    public void settleAtEnd() {
        setTranslationY(getHeight());
        opened = false;
        opening = false;
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    /**
     * Open: fully in sight.
     */
    public void settleAtStart() {
        setTranslationY(0);
        opened = true;
        opening = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null) {
            measureListener.onMeasured(getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getRawY();
            touchStartPosition = getTranslationY();
        }
        // A drag down the panel (the cards' scroll view at its top lets it through) moves it.
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getRawY() - touchStartY > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                touchStartPosition = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                animating = false;
                moveTo((int) Math.max(0, touchStartPosition + event.getRawY() - touchStartY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getTranslationY() > getHeight() / 3f) {
                    opening = false;
                    fling(getHeight() * 4f);
                } else {
                    opening = true;
                    fling(-getHeight() * 4f);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
