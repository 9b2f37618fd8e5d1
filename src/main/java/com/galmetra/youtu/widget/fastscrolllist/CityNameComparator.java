package com.galmetra.youtu.widget.fastscrolllist;

import com.galmetra.youtu.model.PageInfo;

import java.util.Comparator;

/**
 * Sorts cities by their pinyin (PageInfo.getUrl()), ignoring case, so the list follows the
 * section letters.
 */
public class CityNameComparator implements Comparator<PageInfo> {

	@Override
	public int compare(PageInfo lhs, PageInfo rhs) {
		String left = lhs.getUrl() == null ? "" : lhs.getUrl();
		String right = rhs.getUrl() == null ? "" : rhs.getUrl();
		return left.compareToIgnoreCase(right);
	}
}
