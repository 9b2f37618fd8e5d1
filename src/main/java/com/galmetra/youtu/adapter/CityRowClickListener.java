package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.model.PageInfo;

/**
 * Handles clicks on a single city row and passes them to the adapter's listener.
 */
class CityRowClickListener implements View.OnClickListener {

    final CityListAdapter owner;

    CityRowClickListener(CityListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PageInfo pageInfo = (PageInfo)v.getTag();
        // The value passed on is the city's getPageSize(), not the row's position.
        owner.dispatchClick(v, pageInfo.getPageSize());
    }
}
