package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.model.CityItem;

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
        // The row's tag must hold its CityItem. Any other tag fails the cast, and a null tag fails
        // on getRegionId.
        CityItem city = (CityItem)v.getTag();
        // The value passed on is the city's getRegionId(), not the row's position.
        owner.dispatchClick(v, city.getRegionId());
    }
}
