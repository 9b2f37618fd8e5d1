/*
 * Negative-button listener for the order delete dialog built by OrderFragment; it only closes the
 * dialog, so nothing is sent.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class OrderDeleteCancelListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;

    OrderDeleteCancelListener(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
