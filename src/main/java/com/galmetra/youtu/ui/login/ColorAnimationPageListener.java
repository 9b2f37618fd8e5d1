package com.galmetra.youtu.ui.login;

import android.support.v4.view.bk;

class ColorAnimationPageListener  implements bk {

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
	public void a(int arg0)
	{
	if(animationView.pageChangeListener != null)
	    animationView.pageChangeListener.a(arg0);
	}

	@Override
	public void a(int index, float positionOffset, int positionOffsetPixels)
	{
		int count = getPageCount() - 1;
		if(count != 0)
			ColorAnimationView.updateAnimation(animationView, (int)((((float)index + positionOffset) / (float)count) * 3000F));
		if(animationView.pageChangeListener != null)
		{
			animationView.pageChangeListener.a(index, positionOffset, positionOffsetPixels);
		}
		
	}

	@Override
	public void b(int index)
	{
	if(animationView.pageChangeListener != null)
	{
	    animationView.pageChangeListener.b(index);
	}
	}

	public void setPageCount(int i)
	{
	pageCount = i;
	}


}
