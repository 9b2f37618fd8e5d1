/*
 * Callback for a tapped row view and its position, as used by SlideClickListener.
 */
package com.galmetra.youtu.adapter;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int position);
}
