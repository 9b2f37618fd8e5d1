/*
 * Shows a single bundled drawable full screen and lets the user pan it with one finger and
 * pinch-zoom it with two. The index extra picks the image from pageResIds, fitImageToScreen sizes
 * imageMatrix for the current rotation, and onConfigurationChanged refits after a rotation.
 * onTouch offers each event to a GestureDetector wired to GalleryGestureListener and
 * GalleryDoubleTapListener, and otherwise rebuilds imageMatrix from savedMatrix on each move. When
 * fingers lift, scales at or past 3 and at or below 0.5 are animated to those limits, and the
 * image is pulled back to the screen edges, by setting the shared step fields and posting message
 * 1 (pan) or 2 (zoom) to handler.
 */
package com.galmetra.youtu.ui.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

public class GalleryActivity extends Activity implements View.OnTouchListener {
	final static String				TAG					= GalleryActivity.class.getName();
	private GalleryGestureListener	gestureListener;
	private GestureDetector			gestureDetector;
	private Bitmap					bitmap;
	/**
	 * False when the fitted or centred image lies inside the screen in both directions, which
	 * freezes one-finger dragging; any pinch zoom sets it true again.
	 */
	boolean							canPan;

	/**
	 * startX and startY hold the translation at the start of a pan animation; targetScale is the
	 * scale moveBitmap was given for it.
	 */
	float							startX, startY, targetScale;
	/**
	 * A tenth of the way from the target translation to the current one: moving from 120 to 0
	 * gives stepX 12.
	 */
	float							stepX, stepY;
	private float					zoomScale;
	/**
	 * Eighth root of the zoom ratio, so multiplying by it eight times yields the full ratio.
	 */
	float							stepScale;
	/**
	 * Screen point the zoom animation scales about.
	 */
	float							pivotX, pivotY;
	/**
	 * Counters for the zoom and pan animations, reset to 0 whenever one starts.
	 */
	int								zoomStep, animStep;
	/**
	 * Values for touchMode; 0 means no gesture is in progress.
	 */
	private final int				modeDrag			= 1, modeZoom = 2;
	/**
	 * setMatrixValues rewrites only the scale and translation entries, so the rest keep their
	 * identity values when copied into imageMatrix.
	 */
	float[]							newMatrixValues		= { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	/**
	 * Scratch buffer that onTouch reuses to read imageMatrix.
	 */
	private float[]					matrixValues		= new float[9];

	ImageView						photoView;
	/**
	 * imageMatrix is what the view shows; savedMatrix is its copy from the start of a gesture, so
	 * each move recomputes from that copy instead of stacking changes.
	 */
	Matrix							imageMatrix			= new Matrix();
	Matrix							savedMatrix			= new Matrix();
	/**
	 * startPoint is where the first finger went down; midPoint is the centre between both fingers
	 * when the pinch began.
	 */
	PointF							startPoint			= new PointF(), midPoint = new PointF();
	int								touchMode			= 0;
	/**
	 * Finger distance when the second finger landed; the current distance divided by it gives the
	 * pinch ratio.
	 */
	float							oldDistance			= 1;
	/**
	 * Set after a refit or a recentre; while true, the edge-clamping pass on finger lift is
	 * skipped, and ACTION_DOWN clears it.
	 */
	private boolean					matrixChanged;

	/**
	 * Both stay 0 until a bitmap is decoded, and the zero checks elsewhere rely on that.
	 */
	float							bitmapWidth			= 0, bitmapHeight = 0;
	int								screenWidth			= 0, screenHeight = 0;
	private int						screenOrientation	= 0;

	/**
	 * The index extra indexes this array, so any value outside 0 to 4 throws when it is read.
	 */
	private int[]					pageResIds			= new int[] { R.drawable.image_page_1, R.drawable.image_page_2, R.drawable.image_page_3, R.drawable.image_page_4, R.drawable.default_photo_for_driver };
	boolean							atNaturalSize		= false;

	/**
	 * Animation messages 1 and 2 are posted here, and the step fields above are shared with it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler					handler				= new GalleryHandler(this);

	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry two pointers; fingers 3
	 * px apart horizontally and 4 px vertically give 5.
	 */
	private float fingerDistance(MotionEvent event) {
		// 两点的x距离
        float x = event.getX(0) - event.getX(1);
        // 两点的y距离
        float y = event.getY(0) - event.getY(1);
        // 两点间距离公式
        return FloatMath.sqrt(x * x + y * y);
       
	}

	/**
	 * zoomScale becomes the overall ratio, and three square roots leave its eighth root in
	 * stepScale. Example: from 0.4 to 0.5 the ratio is 1.25 and stepScale is about 1.028.
	 */
	private void updateZoom(float fromScale, float toScale) {
		zoomScale = toScale / fromScale;
		Logger.debug(TAG, "changeScale===" + zoomScale);
		stepScale = (float) Math.sqrt(toScale / fromScale);
		Logger.debug(TAG, "everyChangeScale===" + stepScale);
		stepScale = (float) Math.sqrt(stepScale);
		Logger.debug(TAG, "everyChangeScale===" + stepScale);
		stepScale = (float) Math.sqrt(stepScale);
		Logger.debug(TAG, "everyChangeScale===" + stepScale);
		// The counter is reset before message 2 starts the zoom animation.
		zoomStep = 0;
		handler.sendEmptyMessage(2);
	}

	/**
	 * Writes a uniform scale and a translation into newMatrixValues only; callers still have to
	 * copy it into imageMatrix with setValues.
	 */
	final void setMatrixValues(float mscale, float mtransX, float mtransY) {
		newMatrixValues[Matrix.MSCALE_X] = mscale;
		newMatrixValues[Matrix.MTRANS_X] = mtransX;
		newMatrixValues[Matrix.MSCALE_Y] = mscale;
		newMatrixValues[Matrix.MTRANS_Y] = mtransY;
	}

	private void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}

	private void findViews() {
		photoView = (ImageView) findViewById(R.id.chat_photo_view_image);
	}
	/**
	 * Records the current translation and one tenth of the gap to (x, y) for the pan animation;
	 * message 1 is posted only when there is a gap, so an image already in place does not animate.
	 */
	private void moveBitmap(float scale, float x, float y) {
		Logger.debug(TAG, "moveBitmap~~~~~~~~~~~~~");
		animStep = 0;
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		startX = matrixValues[Matrix.MTRANS_X];
		startY = matrixValues[Matrix.MTRANS_Y];
		targetScale = scale;
		stepX = (matrixValues[Matrix.MTRANS_X] - x) / 10;
		stepY = (matrixValues[Matrix.MTRANS_Y] - y) / 10;
		if (0 != stepX || 0 != stepY) {
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Sets imageMatrix to a uniform scale that fills one screen axis and centres the image on the
	 * other, then decides canPan.
	 */
	final void fitImageToScreen() {
		// Returning early when any size is 0 also keeps the divisions below from dividing by zero.
		if (0 >= bitmapWidth || 0 >= bitmapHeight || screenWidth <= 0 || screenHeight <= 0) return;

		float widthRatio = screenWidth / bitmapWidth;
		float heightRatio = screenHeight/bitmapHeight;
		float scale, transX, transY;
		// screenOrientation holds the display's rotation: 0 upright, 1 and 3 turned sideways
		if (0 == screenOrientation) {
			// Upright: an image narrower in aspect than the screen fits the height and is centred
			// horizontally, otherwise it fits the width. Example: 500x1000 on 1080x1920 has aspect
			// 0.5, below 0.5625, so scale is 1.92 and transX is (1080 - 960) / 2 = 60.
			if ((bitmapWidth / bitmapHeight > 0 && bitmapWidth
					/ bitmapHeight < ((float) screenWidth / screenHeight))) {
				scale = heightRatio;
				transX = (screenWidth - bitmapWidth * scale) / 2;
				transY = 0;
			} else {
				scale = widthRatio;
				transX = 0;
				transY = (screenHeight - bitmapHeight * scale) / 2;
			}
			setMatrixValues(scale, transX, transY);
			imageMatrix.setValues(newMatrixValues);
		} else if (1 == screenOrientation || 3 == screenOrientation) {
			// Sideways the choice rests on width alone: an image narrower than 80% of the screen
			// width fits the height, for example 1000 px on a 1920 px wide screen (0.52).
			double narrowWidthRatio = 0.8;
			if (bitmapWidth / screenWidth < narrowWidthRatio) {
				scale = heightRatio;
				transX = (screenWidth - bitmapWidth * scale) / 2;
				transY = 0;
			} else {
				scale = widthRatio;
				transX = 0;
				transY = (screenHeight - bitmapHeight * scale) / 2;
			}
			setMatrixValues(scale, transX, transY);
			imageMatrix.setValues(newMatrixValues);
		} else {
			// For rotation 2 the matrix is left as it was; a scale of 0 only makes canPan false
			// below.
			scale = 0;
		}
		photoView.setImageMatrix(imageMatrix);
		Logger.debug(TAG, "bmWidth * mscale=====" + bitmapWidth * scale);
		// Panning is allowed once the scaled image reaches past the screen in at least one
		// direction.
		if (bitmapWidth * scale < screenWidth && bitmapHeight * scale < screenHeight) {
			canPan = false;
		} else {
			canPan = true;
		}
		matrixChanged = true;
	}

	/**
	 * Double taps go to GalleryDoubleTapListener; other gestures go to the listener given to the
	 * detector's constructor.
	 */
	private void setupGestureListener() {
		gestureDetector.setOnDoubleTapListener(new GalleryDoubleTapListener(
				this));
	}

	/**
	 * Rereads rotation and screen size, using Display's getters up to Honeycomb and DisplayMetrics
	 * after it, and refits only once a bitmap has been decoded.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Uses the display's rotation, so the fit follows how the screen is turned.
		screenOrientation = getWindowManager().getDefaultDisplay().getRotation();
		
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
		Logger.debug(TAG, "screenWidth:" + screenWidth + "screenHeight:" + screenHeight
				+ "screenOrientation:" + screenOrientation);

		if (0 >= bitmapWidth || 0 >= bitmapHeight)
			return;

		fitImageToScreen();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, which throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.chat_photo_view);
		findViews();
		
		screenOrientation = getWindowManager().getDefaultDisplay().getRotation();

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
		Logger.debug(TAG, "screenWidth:" + screenWidth + "screenHeight:" + screenHeight
				+ "screenOrientation:" + screenOrientation);

		Bundle bundle = getIntent().getExtras();

		// Without extras only a log line is written: no bitmap, touch listener or gesture detector
		// is set up.
		if (null == bundle)
			Logger.debug("Photo view", "onCreate: The bundle is null! ");
		else {
			if (bundle.containsKey("index")) {
				int index = bundle.getInt("index");
				Logger.info(TAG, "index:" + index);

				bitmap = BitmapFactory.decodeResource(getResources(), pageResIds[index]);
			} else if (bundle.containsKey("image_resId")) {
				int image_resId = bundle.getInt("image_resId");
				Logger.info(TAG, "image_resId:" + image_resId);
				bitmap = BitmapFactory.decodeResource(getResources(), pageResIds[pageResIds.length - 1]);
			}

			Logger.debug(TAG, "receive photo~~~~~");
			// With neither key present bitmap stays null, the sizes stay 0 and the fit below is
			// skipped.
			if (null != bitmap) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
				Logger.debug(TAG, "bmWidth:" + bitmapWidth + "bmHeight:"
						+ bitmapHeight);
			}
			photoView.setImageBitmap(bitmap);

			photoView.setOnTouchListener(this);

			if (0 < bitmapWidth && 0 < bitmapHeight) {
				fitImageToScreen();
			}

			gestureListener = new GalleryGestureListener(this);
			gestureDetector = new GestureDetector(this, gestureListener);
			setupGestureListener();
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		Logger.debug(TAG, "on pause!!!");
	}

	/**
	 * Events the gesture detector consumes skip the manual matrix handling; all others update
	 * imageMatrix and end with it applied to the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return gestureDetector.onTouchEvent(event);
		} else {
			ImageView view = (ImageView) v;
			// Masking strips the pointer index bits, so extra fingers report ACTION_POINTER_DOWN
			// or ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) { //多点触控
			case MotionEvent.ACTION_DOWN://手指第一个落在屏幕  
				matrixChanged = false;
				// Snapshots the matrix and touch point; drags are measured from these until the
				// finger lifts.
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				Logger.debug(TAG, "mode=DRAG");
				touchMode = modeDrag;
				break;
			// Releasing either the last finger or a second one runs the same pass: return to the
			// scale limits, then clamp to the edges.
			case MotionEvent.ACTION_UP: //最后一个手指离开屏幕  
			case MotionEvent.ACTION_POINTER_UP:
				imageMatrix.getValues(matrixValues);
				if (touchMode == modeZoom) {
					// A ratio above 1 means the fingers spread: 200 px at the start and 300 px at
					// release give 1.5.
					float newDistance = fingerDistance(event);
					float scale = newDistance / oldDistance;
					// Spread to a scale of 3 or more: the saved matrix is restored and rescaled to
					// the current scale about the screen centre (if the saved image fitted the
					// screen) or the pinch midpoint, then animated to 3. From scale 4 the zoom
					// ratio is 0.75.
					if (scale >= 1 && matrixValues[Matrix.MSCALE_X] >= 3) {
						zoomScale = matrixValues[Matrix.MSCALE_X];
						Logger.debug(TAG, "changeScale===" + zoomScale);
						Logger.debug(TAG, "mid.x= " + midPoint.x + " mid.y " + midPoint.y);
						imageMatrix.set(savedMatrix);
						imageMatrix.getValues(matrixValues);
						if (bitmapWidth * matrixValues[Matrix.MSCALE_X] <= screenWidth
								&& bitmapHeight * matrixValues[Matrix.MSCALE_X] <= screenHeight) {
							imageMatrix.postScale(zoomScale / matrixValues[Matrix.MSCALE_X], zoomScale / matrixValues[Matrix.MSCALE_X], screenWidth / 2, screenHeight / 2);
							pivotX = screenWidth / 2;
							pivotY = screenHeight / 2;
							updateZoom(zoomScale, 3);
						} else {
							imageMatrix.postScale(zoomScale / matrixValues[Matrix.MSCALE_X], zoomScale / matrixValues[Matrix.MSCALE_X], midPoint.x, midPoint.y);
							pivotX = midPoint.x;
							pivotY = midPoint.y;
							updateZoom(zoomScale, 3);
						}
					}

					// Pinched in until the image fits one screen axis, or shrunk to 0.5 or below:
					// the image is centred at its current scale. Example: scale 1 for a 540x960
					// image on 1080x1920 gives translation (270, 480).
					if ((scale <= 1 && (bitmapWidth * matrixValues[Matrix.MSCALE_X] <= screenWidth || bitmapHeight * matrixValues[Matrix.MSCALE_X] <= screenHeight))
							|| matrixValues[Matrix.MSCALE_X] <= 0.5f) {
						float transX, transY;
						// At 0.5 or below the image is also animated up to 0.5 about the screen
						// centre.
						if (matrixValues[Matrix.MSCALE_X] <= 0.5f) {
							transX = (screenWidth - bitmapWidth * matrixValues[Matrix.MSCALE_X]) / 2;
							transY = (screenHeight - bitmapHeight * matrixValues[Matrix.MSCALE_X]) / 2;
							setMatrixValues(matrixValues[Matrix.MSCALE_X], transX, transY);
							imageMatrix.setValues(newMatrixValues);

							zoomScale = matrixValues[Matrix.MSCALE_X];
							pivotX = screenWidth / 2;
							pivotY = screenHeight / 2;
							updateZoom(zoomScale, 0.5f);
						} else {
							transX = (screenWidth - bitmapWidth * matrixValues[Matrix.MSCALE_X]) / 2;
							transY = (screenHeight - bitmapHeight * matrixValues[Matrix.MSCALE_X]) / 2;
							setMatrixValues(matrixValues[Matrix.MSCALE_X], transX, transY);
							imageMatrix.setValues(newMatrixValues);
						}

						// A centred image is not draggable, and matrixChanged keeps the edge
						// clamping below from moving it.
						canPan = false;
						matrixChanged = true;
					} else {
						matrixChanged = false;
					}
				}

				// Edge clamping is skipped at exactly 0.5 and after a recentre; otherwise any gap
				// between an image edge and the screen is closed through moveBitmap.
				imageMatrix.getValues(matrixValues);
				if (matrixValues[Matrix.MSCALE_X] == 0.5f || matrixChanged) {
				} else {
					// Bigger than the screen both ways: x goes to 0 when the left edge is inside
					// and to screenWidth minus the scaled width when the right edge is, and y is
					// clamped between screenHeight minus the scaled height and 0. With a scaled
					// height of 2400 on a 1920 px screen, -600 becomes -480.
					if (bitmapWidth * matrixValues[Matrix.MSCALE_X] > screenWidth
							&& bitmapHeight * matrixValues[Matrix.MSCALE_X] > screenHeight) {
						if (matrixValues[Matrix.MTRANS_X] >= 0) {
							float y = matrixValues[Matrix.MTRANS_Y] >= 0 ? 0
									: (matrixValues[Matrix.MTRANS_Y] < screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X] ? screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X]
											: matrixValues[Matrix.MTRANS_Y]);
							moveBitmap(matrixValues[Matrix.MSCALE_X], 0, y);
						} else if (matrixValues[Matrix.MTRANS_X] < screenWidth
								- bitmapWidth * matrixValues[Matrix.MSCALE_X]) {
							float x = screenWidth - bitmapWidth
									* matrixValues[Matrix.MSCALE_X];
							float y = matrixValues[Matrix.MTRANS_Y] >= 0 ? 0
									: (matrixValues[Matrix.MTRANS_Y] < screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X] ? screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X]
											: matrixValues[Matrix.MTRANS_Y]);
							moveBitmap(matrixValues[Matrix.MSCALE_X], x, y);
						} else {
							float x = matrixValues[Matrix.MTRANS_X];
							float y = matrixValues[Matrix.MTRANS_Y] >= 0 ? 0
									: (matrixValues[Matrix.MTRANS_Y] < screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X] ? screenHeight
											- bitmapHeight * matrixValues[Matrix.MSCALE_X]
											: matrixValues[Matrix.MTRANS_Y]);
							moveBitmap(matrixValues[Matrix.MSCALE_X], x, y);
						}
					} else {
						// Bigger in one direction only: just that axis is clamped to its edges,
						// and the other translation is kept.
						if (bitmapWidth * matrixValues[Matrix.MSCALE_X] > screenWidth) {
							if (matrixValues[Matrix.MTRANS_X] >= 0) {
								moveBitmap(matrixValues[Matrix.MSCALE_X], 0, matrixValues[Matrix.MTRANS_Y]);
							} else if (matrixValues[Matrix.MTRANS_X] + bitmapWidth * matrixValues[Matrix.MSCALE_X] <= screenWidth) {
								float x = screenWidth - bitmapWidth * matrixValues[Matrix.MSCALE_X];
								moveBitmap(matrixValues[Matrix.MSCALE_X], x, matrixValues[Matrix.MTRANS_Y]);
							}
						} else if (bitmapHeight * matrixValues[Matrix.MSCALE_X] > screenHeight) {
							if (matrixValues[Matrix.MTRANS_Y] >= 0) {
								moveBitmap(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MTRANS_X], 0);
							} else if (matrixValues[Matrix.MTRANS_Y] + bitmapHeight * matrixValues[Matrix.MSCALE_X] <= screenHeight) {
								float y = screenHeight - bitmapHeight * matrixValues[Matrix.MSCALE_X];
								moveBitmap(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MTRANS_X], y);
							}
						}
					}
				}
				// The gesture ends here whether or not an animation was started.
				touchMode = 0;
				Logger.debug(TAG, "mode=NONE");
				break;
			case MotionEvent.ACTION_POINTER_DOWN: //当屏幕上已经有一个手指存在，此时又有一个手指按了下来  
				oldDistance = fingerDistance(event);
				Logger.debug(TAG, "oldDist=" + oldDistance);
				// Fingers 10 px apart or closer are ignored, which keeps the later ratio off tiny
				// divisors; only past that is the matrix saved and the pinch centre stored.
				if (oldDistance > 10f) {
					savedMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = modeZoom;
					Logger.debug(TAG, "mode=ZOOM");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float newDist = 0;
				float y = 0;
				// A drag is rebuilt from savedMatrix on every move, so the offset is the total
				// since ACTION_DOWN.
				if (touchMode == modeDrag && canPan) {
					imageMatrix.set(savedMatrix);
					imageMatrix.getValues(matrixValues);
					Logger.debug(TAG, "scale= " + matrixValues[Matrix.MSCALE_X]);
					// An axis where the scaled image is not wider (or taller) than the screen by
					// at least 0.001 px stays fixed.
					if (0.001 > (bitmapWidth * matrixValues[Matrix.MSCALE_X] - screenWidth)) {
						newDist = 0;
					} else {
						// preTranslate works in bitmap units before scaling, so the finger offset
						// is divided by the scale: at scale 2 a 100 px move becomes 50, which
						// shows as 100 px.
						newDist = (event.getX() - startPoint.x) / matrixValues[Matrix.MSCALE_X];
					}
					if (0.001 > (bitmapHeight * matrixValues[Matrix.MSCALE_X] - screenHeight)) {
						y = 0;
					} else {
						y = (event.getY() - startPoint.y) / matrixValues[Matrix.MSCALE_X];
					}
					imageMatrix.preTranslate(newDist, y);
				} else if (touchMode == modeZoom) {
					newDist = fingerDistance(event);
					Logger.debug(TAG, "newDist=" + newDist);
					// The same 10 px threshold guards the pinch ratio here.
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						float scale = newDist / oldDistance;
						float[] tempMatrix = new float[9];
						savedMatrix.getValues(tempMatrix);
						// If any of the four checks finds the image within the screen, it zooms
						// about the screen centre, otherwise about the pinch midpoint.
						if (bitmapHeight * tempMatrix[Matrix.MSCALE_X] <= screenHeight || bitmapWidth * tempMatrix[Matrix.MSCALE_X] <= screenWidth 
								|| bitmapHeight * scale <= screenHeight ||bitmapWidth * scale <= screenWidth) {
							imageMatrix.postScale(scale, scale, screenWidth / 2,screenHeight / 2);
						} else {
							imageMatrix.postScale(scale, scale, midPoint.x,midPoint.y);
						}
						canPan = true;
					}
				}
				break;
			}
			// Returning true keeps this listener receiving the rest of the gesture's events.
			view.setImageMatrix(imageMatrix);
			Logger.debug(TAG, "matrix " + imageMatrix);
			return true;
		}
	}
}
