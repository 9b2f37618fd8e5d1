/*
 * Forwards ViewPager page events to the pageChangeListener held by a ColorAnimationView whenever
 * one is set, and on each scroll turns the fractional page position into a time within
 * ColorAnimationView.DURATION, which it passes to updateAnimation. setPageCount must be called
 * before scrolling, because the time divides by the page count minus one.
 */
package com.galmetra.youtu.ui.login;

import android.support.v4.view.ViewPager;

class ColorAnimationPageListener  implements ViewPager.OnPageChangeListener {

	private int pageCount;
	final ColorAnimationView animationView;
	
	ColorAnimationPageListener(ColorAnimationView colorAnimationview)
	{
	    super();
	    animationView = colorAnimationview;
	}

	public int getPageCount()
	{
	    return pageCount;
	}

	@Override
	public void onPageSelected(int position)
	{
	if(animationView.pageChangeListener != null)
	    animationView.pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
	{
		int count = getPageCount() - 1;
		if(count != 0)
			ColorAnimationView.updateAnimation(animationView, (int)(((index + positionOffset) / count) * ColorAnimationView.DURATION));
		if(animationView.pageChangeListener != null)
		{
			animationView.pageChangeListener.onPageScrolled(index, positionOffset, positionOffsetPixels);
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	if(animationView.pageChangeListener != null)
	{
	    animationView.pageChangeListener.onPageScrollStateChanged(state);
	}
	}

	public void setPageCount(int count)
	{
	pageCount = count;
	}


}
