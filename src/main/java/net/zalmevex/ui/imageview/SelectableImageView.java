/*
 * Adds a pressed-state highlight over an ImageView: a translucent fill under a stroke of the same
 * colour, in a shape chosen by an attribute or by a subclass. The constructor builds a
 * StateListDrawable with that layered highlight for the pressed state and a transparent drawable
 * otherwise. drawableStateChanged keeps its state in step with the view, and onSizeChanged sets
 * its bounds. drawSelectionOverlay paints it after the image while selectable is true. It also
 * holds diameter and offset fields that subclasses fill while drawing.
 */
package net.zalmevex.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.zalmevex.android.R;
import net.zalmevex.resources.Styleable;
import net.zalmevex.util.display.DisplayUtil;

public class SelectableImageView extends ImageView {

	/**
	 * A state set of {0} matches any state, so as the second entry it is the fallback whenever
	 * pressed does not match.
	 */
	public static final int[] EMPTY_STATE = {0};
	private final Shape shape;
	protected int strokeWidth;
	private boolean selectable = true;
	protected int strokeInset;
	private StateListDrawable stateDrawable;
	protected int offsetX;
	protected int offsetY;
	protected int diameter;

	public SelectableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleable.SelectableImageView);
		// 0 selects a rectangle, 1 an oval; anything else, including the absent value -1, a
		// rectangle.
		int shape = styledAttrs.getInt(0, -1);
		styledAttrs.recycle();

		switch (shape) {
			case 0:
				this.shape = new RectShape();
				break;

			case 1:
				this.shape = new OvalShape();
				break;

			default:
				this.shape = new RectShape();
				break;
		}

		// add the state drawable
		int strokeColor = ContextCompat.getColor(this.getContext(), R.color.zalmevex_blue_4_base);

		// getStateDrawableShape is an overridable call made from the constructor, so a subclass
		// override runs before that subclass's own fields are set.
		ShapeDrawable selectionForeground = new ShapeDrawable(getStateDrawableShape());
		Paint foregroundPaint = selectionForeground.getPaint();
		foregroundPaint.setColor(strokeColor);
		foregroundPaint.setAntiAlias(true);
		foregroundPaint.setStyle(Paint.Style.STROKE);
		strokeWidth = (int) DisplayUtil.dpToPx(getResources(), 2.0F);
		// The inset is half the stroke, e.g. a 6 px stroke gives 3, since a stroke is centred on
		// the shape's outline.
		strokeInset = (int) (strokeWidth / 2f);
		foregroundPaint.setStrokeWidth(strokeWidth);

		ShapeDrawable selectionBackground = new ShapeDrawable(getStateDrawableShape());
		Paint backgroundPaint = selectionBackground.getPaint();
		backgroundPaint.setColor(strokeColor);
		backgroundPaint.setAntiAlias(true);
		// Alpha 120 of 255 keeps the fill translucent so the image shows through beneath the
		// stroke.
		backgroundPaint.setAlpha(120);

		LayerDrawable statePressed = new LayerDrawable(new Drawable[]{selectionBackground, selectionForeground});

		stateDrawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the pressed entry must come before
		// the catch-all.
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, statePressed);
		stateDrawable.addState(EMPTY_STATE, new ColorDrawable(Color.TRANSPARENT));
	}

	public SelectableImageView(Context context) {
		this(context, null);
	}

	protected Shape getStateDrawableShape() {
		return shape;
	}

	/**
	 * Only gates drawing of the overlay; it does not request a redraw.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Passes the view's current states so pressing switches the overlay, then invalidates so
		// the change is painted.
		stateDrawable.setState(getDrawableState());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Insetting every side keeps the stroke from being clipped at the view edges: a 100x100
		// view with inset 3 gets bounds 3 to 97.
		stateDrawable.setBounds(strokeInset, strokeInset, w - strokeInset, h - strokeInset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawSelectionOverlay(canvas);
	}

	/**
	 * Final and callable on its own, so subclasses that replace onDraw, such as RoundedImageView,
	 * still paint the same overlay.
	 */
	protected final void drawSelectionOverlay(Canvas canvas) {
		if (selectable) {
			stateDrawable.draw(canvas);
		}
	}
}
