package com.galmetra.youtu.widget.fastscrolllist;

import com.galmetra.youtu.model.CityItem;

import java.util.List;

/**
 * Finds where a new first letter starts in the sorted city list. Adapter positions count the
 * previous cities row and the popular cities row when they are shown.
 */
public class SectionIndexer {

	/*Sorted cities.*/
	private List cities;

	/*Rows shown above the cities.*/
	private int extraRows;

	public SectionIndexer(List cities, boolean previousRowShown, boolean hotRowShown) {
		this.cities = cities;
		// For example, with both rows shown, adapter position 2 is the first city.
		this.extraRows = (previousRowShown ? 1 : 0) + (hotRowShown ? 1 : 0);
	}

	/**
	 * Whether the city at this adapter position is the first one of its letter.
	 */
	public boolean isSectionStart(int adapterPosition) {
		int index = adapterPosition - extraRows;
		if (index < 0 || index >= cities.size()) {
			return false;
		}
		// The first city always starts a section.
		if (index == 0) {
			return true;
		}
		// Comparing neighbours gives the right sections only when the list is sorted by
		// CityNameComparator; any non-CityItem element throws here.
		String current = getSectionName(((CityItem) cities.get(index)).getSpell());
		String previous = getSectionName(((CityItem) cities.get(index - 1)).getSpell());
		return !current.equals(previous);
	}

	/**
	 * The section name of a pinyin: its first letter in upper case, "#" when empty.
	 */
	public String getSectionName(String spell) {
		if (spell == null || spell.trim().length() == 0) {
			return "#";
		}
		// For example, "  shanghai" gives "S", and a blank pinyin gives "#".
		return spell.trim().substring(0, 1).toUpperCase();
	}
}
