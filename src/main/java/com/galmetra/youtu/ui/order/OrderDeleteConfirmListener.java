/*
 * Positive-button listener for the order delete dialog built by
 * OrderFragment.showDeleteOrderDialog: it starts the delete request through the fragment, then
 * closes the dialog.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class OrderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;

    private final int mRentOrderId;

    /**
     * The rentOrderId passed here is later sent to deleteOrder.
     */
    OrderDeleteConfirmListener(OrderFragment orderFragment, int rentOrderId) {
        mFragment = orderFragment;
        mRentOrderId = rentOrderId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // deleteOrder opens its progress dialog before this confirm dialog is dismissed.
        mFragment.deleteOrder(mRentOrderId);
        dialogInterface.dismiss();
    }

}
