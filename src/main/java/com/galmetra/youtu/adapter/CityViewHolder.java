/*
 * Holds one city row's views: single-city rows fill sectionText and cityNameText, and grid rows
 * fill sectionText and gridView.
 */
package com.galmetra.youtu.adapter;

import android.widget.TextView;

import com.galmetra.youtu.widget.WarpContentGridView;

class CityViewHolder {

    TextView sectionText;

    TextView cityNameText;

    WarpContentGridView gridView;

    final CityListAdapter owner;

    CityViewHolder(CityListAdapter owner) {
        this.owner = owner;
    }

}
