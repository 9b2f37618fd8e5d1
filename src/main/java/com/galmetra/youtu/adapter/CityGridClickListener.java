package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.model.PageInfo;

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
        PageInfo pageInfo = (PageInfo)v.getTag();
        // Like a row click, it passes getPageSize() as the position.
        owner.owner.dispatchClick(v, pageInfo.getPageSize());
    }
}
