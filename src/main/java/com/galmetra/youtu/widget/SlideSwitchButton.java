/*
 * Draws a slide switch by shifting a wide track bitmap under a fixed mask window, and toggles it
 * by tap or drag. A tap, meaning movement of 10 pixels or less, flips the state at once. A drag
 * flips it on release only when it passed half of maxSlide; otherwise the switch snaps back. Each
 * flip calls the listener and swaps the button bitmap. setChecked flips without calling the
 * listener.
 */
package com.galmetra.youtu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmetra.youtu.R;

/**
 * Slide switch button.
 * 
 */
public class SlideSwitchButton extends View {
	private Bitmap bottomBitmap, maskBitmap;
	private Bitmap offBitmap, onBitmap, currentBitmap;
	private Rect frameRect, bottomRect;
	private Paint paint;
	private OnSlideSwitchListener changeListener;
	private int slideOffset, maxSlide;
	private float touchX, downX;
	private boolean checked, blocked, enabled, dragging;
	private final int maxAlpha = 255;
	private int alpha = maxAlpha;

	public SlideSwitchButton(final Context context) {
		this(context, null);
	}

	public SlideSwitchButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitchButton(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		touchX = 0.0f;
		// Starts checked, which fits the offBitmap chosen by initBitmaps, since the checked state
		// is always drawn with offBitmap.
		checked = true;
		downX = 0.0f;
		frameRect = null;
		bottomRect = null;
		slideOffset = 0;
		paint = null;
		changeListener = null;
		blocked = false;
		enabled = true;
		dragging = false;

		initBitmaps();
	}

	public void initBitmaps() {
		// images
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.check_off);
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_btn_pressed);
		bottomBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_bottom);
		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_mask);

		currentBitmap = offBitmap;

		// maximum slide offset
		maxSlide = bottomBitmap.getWidth() - maskBitmap.getWidth();

		// The view is the size of the mask: with a 100-pixel track and a 60-pixel mask, maxSlide
		// is 40.
		frameRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
		bottomRect = new Rect();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(maxAlpha);

		// DST_IN keeps layer pixels only where the mask, drawn last, is opaque, which clips the
		// track and the button to the mask's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// bottomRect picks which mask-wide slice of the track shows. When checked or sliding left,
		// it starts at -slideOffset: 0 at rest, 20 for an offset of -20. When unchecked or sliding
		// right, it starts at maxSlide - slideOffset: with maxSlide 40 that is 40 at rest and 20
		// for an offset of 20.
		if (slideOffset < 0 || slideOffset == 0 && checked) {
			if (bottomRect != null) {
				bottomRect.set(-slideOffset, 0, maskBitmap.getWidth()
						- slideOffset, maskBitmap.getHeight());
			}

		} else if (slideOffset > 0 || slideOffset == 0 && !checked) {
			if (bottomRect != null) {
				bottomRect.set(maxSlide - slideOffset, 0,
						bottomBitmap.getWidth() - slideOffset,
						maskBitmap.getHeight());
			}
		}

		final RectF saveRect = new RectF(frameRect);
		// Everything is drawn into one layer at alpha, so disabling dims the whole switch and
		// DST_IN acts only inside this layer.
		canvas.saveLayerAlpha(saveRect, alpha, Canvas.ALL_SAVE_FLAG);

		// draw bottom
		canvas.drawBitmap(bottomBitmap, bottomRect, frameRect, null);

		// draw button
		canvas.drawBitmap(currentBitmap, bottomRect, frameRect, null);

		// draw mask
		canvas.drawBitmap(maskBitmap, 0, 0, paint);

		canvas.restore();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// The size is fixed to the mask bitmap, whatever the parent's specs.
		final int measuredWidth = maskBitmap.getWidth();
		final int measuredHeight = maskBitmap.getHeight();

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Set starting touch point
				downX = event.getX();
				break;

			}
			case MotionEvent.ACTION_MOVE: {
				touchX = event.getX();
				slideOffset = (int) (touchX - downX);

				// Movement beyond 10 pixels either way turns the gesture into a drag.
				if (slideOffset < -10 || slideOffset > 10) {
					dragging = true;
				}

				// When checked only leftward drags are allowed, and when unchecked only rightward;
				// a move the other way is pinned to 0 and marks the gesture blocked.
				if (!checked && slideOffset < 0 || checked && slideOffset > 0) {
					// Block repeated actions
					blocked = true;
					slideOffset = 0;
				}

				// a full slide
				if (Math.abs(slideOffset) > maxSlide) {
					// For example, with maxSlide 40 an offset of -55 becomes -40.
					slideOffset = slideOffset > 0 ? maxSlide : -maxSlide;
				}
				invalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (!dragging) {
					slideOffset = checked ? maxSlide : -maxSlide;
					checked = !checked;
					if (changeListener != null) {
						changeListener.onSwitchChanged(this, checked);
					}

					if (checked) {
						currentBitmap = offBitmap;
					} else {
						currentBitmap = onBitmap;
					}

					invalidate();
					slideOffset = 0;
				} else {

					// After a drag, a release below half of maxSlide snaps back and one from half
					// up to maxSlide flips: with maxSlide 40, 15 snaps back and 25 flips. Half
					// uses integer division, so a maxSlide of 41 gives 20.
					dragging = false;
					// only a small slide
					if (Math.abs(slideOffset) > 0
							&& Math.abs(slideOffset) < maxSlide / 2) {
						slideOffset = 0;
						if (checked) {
							currentBitmap = offBitmap;
						} else {
							currentBitmap = onBitmap;
						}
						invalidate();
					}

					else if (Math.abs(slideOffset) >= maxSlide / 2
							&& Math.abs(slideOffset) <= maxSlide) {
						slideOffset = slideOffset > 0 ? maxSlide : -maxSlide;
						checked = !checked;
						if (changeListener != null) {
							changeListener.onSwitchChanged(this, checked);
						}

						if (checked) {
							currentBitmap = offBitmap;
						} else {
							currentBitmap = onBitmap;
						}
						invalidate();
						slideOffset = 0;
					}

					else if (slideOffset == 0 && blocked) {
						// Un-block repeated actions
						slideOffset = 0;
						blocked = false;
					}
				}
				break;
			}
			// A parent took the gesture over: back to rest, so the next touch starts afresh
			case MotionEvent.ACTION_CANCEL: {
				dragging = false;
				blocked = false;
				slideOffset = 0;
				break;
			}
			}

			invalidate();
		}
		// Touches are consumed even while disabled.
		return true;
	}

	public void setChecked(final boolean checked) {

		// Changes the state and the bitmap without calling the listener.
		this.checked = checked;
		if (this.checked) {
			currentBitmap = offBitmap;
		} else {
			currentBitmap = onBitmap;
		}
		invalidate();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
		// Disabled draws at half alpha: 255 / 2 = 127.
		alpha = this.enabled ? maxAlpha : maxAlpha / 2;
		super.setEnabled(enabled);
		invalidate();
	}

	public void setOnChangeListener(final OnSlideSwitchListener changeListener) {
		this.changeListener = changeListener;
	}
}
