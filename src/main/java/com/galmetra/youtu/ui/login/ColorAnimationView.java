/*
 * Drives its own background color from a ViewPager instead of playing an animation. bindViewPager
 * attaches a page listener to the pager and builds a color animator, and updateAnimation moves
 * that animator to a given play time. Scrolling therefore scrubs the background through the
 * colors.
 */
package com.galmetra.youtu.ui.login;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页背景: 随 ViewPager 滑动在几种颜色之间渐变
 */
public class ColorAnimationView extends View {

	/* 动画总时长, 滑到最后一页时正好播放完 */
	static final int DURATION = 3000;

	/* 外部设置的页面监听, 由 ColorAnimationPageListener 转发 */
	ViewPager.OnPageChangeListener pageChangeListener;

	private ObjectAnimator animator;

	public ColorAnimationView(Context context) {
		super(context);
	}

	public ColorAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 绑定 ViewPager, 背景颜色按 colors 的顺序变化
	 */
	public void bindViewPager(ViewPager pager, int count, int[] colors) {
		ColorAnimationPageListener listener = new ColorAnimationPageListener(this);
		listener.setPageCount(count);
		pager.setOnPageChangeListener(listener);

		// The animator calls the view's background color setter and steps through the colors in
		// order across DURATION. ArgbEvaluator blends each channel, so with two colors a seek to
		// 1500 ms gives an even mix.
		animator = ObjectAnimator.ofInt(this, "backgroundColor", colors);
		animator.setEvaluator(new ArgbEvaluator());
		animator.setDuration(DURATION);
		// 显示第一个颜色
		animator.setCurrentPlayTime(0);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * 把动画定位到 time 毫秒处
	 */
	static void updateAnimation(ColorAnimationView view, int time) {
		// The animator is null until bindViewPager runs, so an earlier call leaves the background
		// unchanged.
		if (view.animator != null) {
			view.animator.setCurrentPlayTime(time);
		}
	}
}
