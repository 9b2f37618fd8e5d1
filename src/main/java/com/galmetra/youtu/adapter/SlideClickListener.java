/*
 * Forwards a tap on a row's delete area to the adapter's ItemClickListener with the row position,
 * reading the listener at click time so it may be set after binding; with none set the tap is
 * ignored.
 */
package com.galmetra.youtu.adapter;

import android.view.View;

class SlideClickListener implements View.OnClickListener {

    private final int position;
	final SlideVehicleAdapter owner;
    SlideClickListener(SlideVehicleAdapter owner, int position) {
		this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (owner.itemClickListener != null) {

            owner.itemClickListener.onItemClick(v, position);
        }

    }

}
