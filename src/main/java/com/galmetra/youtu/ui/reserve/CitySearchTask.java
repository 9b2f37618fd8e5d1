/*
 * Filters activity.cityList on a background thread and shows the matches in the city adapter.
 * onPreExecute sets isSearching, doInBackground builds the list of matches, and onPostExecute
 * swaps searchResults under activity.lock before switching the adapter into filtering mode.
 */
package com.galmetra.youtu.ui.reserve;

import android.os.AsyncTask;

import com.galmetra.youtu.model.CityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 后台过滤城市：城市名包含输入，或拼音/首字母以输入开头
 */
class CitySearchTask extends AsyncTask<String, Void, List> {
	final SelectCityActivity activity;

	CitySearchTask(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.isSearching = true;
	}

	@Override
	protected List doInBackground(String... params) {
		// The title check uses the text as typed, while the spell checks lowercase both sides. For
		// example, "Sh" matches a spell of "shanghai", but only matches a title that contains
		// "Sh".
		String text = params[0];
		String lower = text.toLowerCase(Locale.getDefault());
		List matches = new ArrayList();
		for (Object obj : activity.cityList) {
			CityItem city = (CityItem) obj;
			String title = city.getTitle();
			String spell = city.getSpell();
			String firstSpell = city.getFirstSpell();
			if ((title != null && title.contains(text))
					|| (spell != null && spell.toLowerCase(Locale.getDefault()).startsWith(lower))
					|| (firstSpell != null && firstSpell.toLowerCase(Locale.getDefault()).startsWith(lower))) {
				matches.add(city);
			}
		}
		return matches;
	}

	@Override
	protected void onPostExecute(List result) {
		// searchResults is cleared and refilled under the lock, so other code that holds the same
		// lock never sees a half-filled list.
		synchronized (activity.lock) {
			activity.searchResults.clear();
			activity.searchResults.addAll(result);
		}
		activity.isSearching = false;
		activity.cityAdapter.setFiltering(true);
		activity.cityAdapter.setCities(activity.searchResults);
		activity.cityAdapter.notifyDataSetChanged();
	}
}
