/*
 * Click handler that only finishes CarDetailForCommonActivity, closing that screen.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;

	CloseClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
