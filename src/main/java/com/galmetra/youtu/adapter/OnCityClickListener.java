package com.galmetra.youtu.adapter;

import android.view.View;

/**
 * Called with the clicked view and the value the click listeners pass, which comes from
 * getRegionId().
 */
public interface OnCityClickListener {

    public void onCityClick(View view, int regionId);

}
