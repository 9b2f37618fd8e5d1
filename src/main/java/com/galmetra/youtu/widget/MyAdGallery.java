/*
 * Shows a looping banner of images that advances on its own. setupGallery must run first: it
 * stores the image sources, builds one ImageView per image, installs the gallery as its own
 * listener, selects a middle position and starts a Timer. Each tick goes through
 * AdGalleryTimerTask and scrollHandler to a right key press, which moves one item. Any touch
 * pauses the timer and lifting the finger resumes it, while each selection moves the highlighted
 * dot.
 */
package com.galmetra.youtu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Auto-scrolling ad gallery.
 * 
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {

	/*Timer for auto scroll images.*/
	private Timer scrollTimer;

	/*Auto scroll delay.*/
	private int autoScrollDelay;

	/*Current position.*/
	private int currentPosition = 0;
	
	/*Previous position.*/
	private int previousPosition = 0;

	/*Indicator layout.*/
	private LinearLayout indicatorLayout;
	
	/*The indicator icon resource which has been checked.*/
	private int selectedIndicatorRes;
	
	/*The indicator icon resource which hasn't been checked.*/
	private int indicatorRes;
	
	/*The image resource ids.*/
	private int imageResIds [];
	
	/*Image urls which has priority over image resource ids.*/
	private String imageUrls[];
	
	/*Image list.*/
	List images;
	
	/*Progress bar for image loading.*/
	ProgressBar progressBar;
	
	/*AQuery for image processing.*/
	private AQuery imageLoader;

	private Context context;
	
	private ImageClickCallback itemClickListener;
	
	/**
	 * Created along with the gallery, so timer ticks are delivered on the looper of the thread
	 * that constructs the view.
	 */
	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new AdGalleryHandler(this);

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * True only when the finger ends more than 50 pixels to the right of its start: 100 to 160
	 * counts, 100 to 140 does not.
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX() + 50;
	}

	private void loadImages() {
		images = new ArrayList<ImageView>();
		// URLs win when the array is present and non-empty; otherwise the resource id array gives
		// the count.
		int count = imageUrls != null && imageUrls.length > 0 ? imageUrls.length : imageResIds.length;
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			if (imageUrls != null && imageUrls.length > 0) {
				com.galmetra.youtu.util.log.AppConfig.log(imageUrls[i]);
				progressBar.setVisibility(View.VISIBLE);
				// A value containing a slash is loaded as a full URL after trimming; any other
				// value is first passed through AppUtility.getMiniFileUrl. Both loads use AQuery's
				// memory and file caches and fall back to default_photo.
				if (imageUrls[i].contains("/")) {
					progressBar.setVisibility(View.GONE);
					imageLoader.id(imageView).progress(progressBar).image(imageUrls[i].trim(), true, true, 0, R.drawable.default_photo);
				} else {
					imageLoader.id(imageView).progress(progressBar).image(com.galmetra.youtu.util.AppUtility.getMiniFileUrl(imageUrls[i]), true, true, 0, R.drawable.default_photo);
				}
			} else {
				imageView.setImageResource(imageResIds[i]);
			}
			images.add(imageView);
		}
	}

	private void updateIndicators() {
		// With fewer than two images the dot strip collapses to zero height.
		if (indicatorLayout != null && images.size() < 2) {
			indicatorLayout.getLayoutParams().height = 0;
		} else if (indicatorLayout != null) {
			// Dot size and margin come from the strip's layout-param height, which must be a pixel
			// size: a height of 20 gives 14-pixel dots with 4 pixels on each side.
			int dotSize = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int dotMargin = (int) (indicatorLayout.getLayoutParams().height * 0.2);
			LinearLayout.LayoutParams dotLayoutParam = new LinearLayout.LayoutParams(
					dotSize, dotSize);
			dotLayoutParam.setMargins(dotMargin, 0, dotMargin, 0);
			indicatorLayout.removeAllViews();
			for (int i = 0; i < images.size(); i++) {
				View view = new View(context);
				view.setLayoutParams(dotLayoutParam);
				view.setBackgroundResource(indicatorRes);
				indicatorLayout.addView(view);
			}
			// The first dot starts highlighted, which matches the initial selection (image 0) and
			// the initial previousPosition.
			indicatorLayout.getChildAt(0).setBackgroundResource(
					selectedIndicatorRes);
		}
	}

	public void stopAutoScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			// A cancelled Timer cannot be rescheduled, so it is cleared and startAutoScroll will
			// create a new one.
			scrollTimer = null;
		}
	}

	public void setupGallery(Context context, String[] urls, ProgressBar progressBar, int[] resIds, int autoScrollDelay, LinearLayout indicatorLayout, int selectedIndicatorRes, int indicatorRes) {
		this.context = context;
		this.imageUrls = urls;
		this.progressBar = progressBar;
		this.imageResIds = resIds;
		this.autoScrollDelay = autoScrollDelay;
		this.indicatorLayout = indicatorLayout;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.indicatorRes = indicatorRes;
		// loadImages uses the context and the loader, so both are set first, and setSelection and
		// updateIndicators read the size of images.
		this.imageLoader = new AQuery(context);
		loadImages();
		setAdapter(new GalleryAdapter(this));
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setUnselectedAlpha(1.0f);
		setSpacing(0);
		// Picks the largest multiple of the image count that is at most half the adapter count, so
		// the gallery starts mid-range on image 0: a count of 1000 with 3 images gives 500 / 3 * 3
		// = 498.
		setSelection(getCount() / 2 / images.size() * images.size());
		setFocusableInTouchMode(true);
		updateIndicators();
		startAutoScroll();
	}

	public void startAutoScroll() {
		// Starts only when no timer is running, there are at least two images and the delay is
		// positive; the first tick comes after one delay and later ticks every delay milliseconds.
		if (scrollTimer == null && images != null && images.size() > 1 && autoScrollDelay > 0) {
			scrollTimer = new Timer();
			scrollTimer.schedule(new AdGalleryTimerTask(this), autoScrollDelay, autoScrollDelay);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// super.onFling is never called, so a fling moves exactly one item: a swipe to the right
		// goes back one, any other fling goes forward one.
		if (this.isSwipeRight(e1, e2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		if (itemClickListener != null) {
			// Reports the image index, not the raw adapter position.
			itemClickListener.onPositionClick(currentPosition);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Folds the adapter position onto an image index: with 3 images, position 500 becomes 2.
		currentPosition = position % images.size();
		if (indicatorLayout != null && images.size() > 1) {
			indicatorLayout.getChildAt(previousPosition).setBackgroundResource(indicatorRes);
			indicatorLayout.getChildAt(currentPosition).setBackgroundResource(selectedIndicatorRes);
			previousPosition = currentPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A down or move event pauses auto-scroll, and a lift or cancel resumes it; returning
		// false leaves the gesture to Gallery.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		return false;
	}
	
	/**
	 * Set image click listener.
	 * 
	 * @param listener The image click callback.
	 */
	public void setMyOnItemClickListener(ImageClickCallback listener) {
		this.itemClickListener = listener;
	}
}
