package com.galmetra.youtu.ui.reserve;

import android.view.View;

import com.galmetra.youtu.adapter.OnCityClickListener;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.model.CityItem;

/**
 * 城市点击事件：记下最近选择时间，返回城市名（非直辖市加省名）
 */
class CityItemClickListener implements OnCityClickListener {
	final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	/**
	 * regionId is the city's region id (CityItem.getRegionId); the city itself is the view's tag.
	 */
	@Override
	public void onCityClick(View view, int regionId) {
		// The view's tag must be a CityItem, or the cast throws ClassCastException.
		CityItem item = (CityItem) view.getTag();
		// The recent time is updated for this region before the name is returned.
		CityDao.getInstance().updateRecentTime(activity.context, regionId);
		activity.returnCity(CityDao.getInstance().getCityName(activity.context, item));
	}
}
