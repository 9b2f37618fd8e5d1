package com.galmetra.youtu.widget.fastscrolllist;

import com.galmetra.youtu.model.CityItem;

import java.util.Comparator;

/**
 * Sorts cities by their pinyin (CityItem.getSpell()), ignoring case, so the list follows the
 * section letters.
 */
public class CityNameComparator implements Comparator<CityItem> {

	@Override
	public int compare(CityItem lhs, CityItem rhs) {
		// A city without a pinyin sorts as the empty string, so before every named city.
		String left = lhs.getSpell() == null ? "" : lhs.getSpell();
		String right = rhs.getSpell() == null ? "" : rhs.getSpell();
		// Case is ignored, so "beijing" and "Beijing" compare as equal.
		return left.compareToIgnoreCase(right);
	}
}
