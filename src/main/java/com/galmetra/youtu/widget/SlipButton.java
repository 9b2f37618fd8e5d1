/*
 * Draws a toggle as a track bitmap for the current state with a thumb on top. While pressed, the
 * thumb follows the finger. Every release of a gesture that began on the track flips the state and
 * calls the listener if one is set, while setChecked changes the state silently.
 */
package com.galmetra.youtu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmetra.youtu.R;

/**
 * Customize switch button.
 */
public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false;

	private boolean pressed = false;

	private float downX, currentX;

	private OnSwitchChangedListener changeListener;

	private boolean hasListener = false;

	private Rect onRect, offRect;

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	public SlipButton(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	public SlipButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(final Context context) {
		super(context);
		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_toggle_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_toggle_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_toggle);
		// These give the thumb's resting left edge: 0 when unchecked, and the track width minus
		// the thumb width when checked.
		onRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		offRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final Matrix matrix = new Matrix();
		final Paint paint = new Paint();
		float x;

		if (!checked)
			canvas.drawBitmap(offBitmap, matrix, paint);
		else
			canvas.drawBitmap(onBitmap, matrix, paint);

		if (pressed) {
			// While pressed, the thumb centers on the finger and is then clamped to the track.
			// With a 100-pixel track and a 40-pixel thumb, a finger at 10 gives -10 and so 0; a
			// finger at 90 gives 70 and so 60.
			if (currentX >= onBitmap.getWidth())
				x = (onBitmap.getWidth() - thumbBitmap.getWidth() / 2);
			else
				x = currentX - thumbBitmap.getWidth() / 2;
		} else {
			if (checked)
				x = offRect.left;
			else
				x = onRect.left;
		}

		if (x < 0)
			x = 0;
		else if (x > onBitmap.getWidth() - thumbBitmap.getWidth())
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the on bitmap's bounds returns false without setting pressed, so
			// this listener does not claim that gesture.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight())
				return result;
			pressed = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A release flips the state wherever the finger ends up.
			pressed = false;
			final boolean lastChecked = checked;
			if (!checked)
				checked = true;
			else
				checked = false;
			if (hasListener && lastChecked != checked)
				changeListener.onChanged(checked);
			break;
		// A cancelled gesture flips nothing; the thumb goes back to rest.
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void setChecked(final boolean checked) {
		// No redraw happens when the state is unchanged.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	public void setOnChangedListener(final OnSwitchChangedListener listener) {
		// hasListener records whether a non-null listener is set and guards the call in onTouch.
		hasListener = listener != null;
		changeListener = listener;
	}
}
