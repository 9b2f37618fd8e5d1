package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.model.CityItem;

/**
 * Sends a grid cell click up to the outer city list's listener.
 */
class CityGridClickListener implements View.OnClickListener {

    final CityGridAdapter owner;

    CityGridClickListener(CityGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CityItem city = (CityItem)v.getTag();
        // Like a row click, it passes getRegionId() as the position.
        owner.owner.dispatchClick(v, city.getRegionId());
    }
}
