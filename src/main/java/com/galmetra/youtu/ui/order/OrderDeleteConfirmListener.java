package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class OrderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;

    private final int mPosition;

    /**
     * The value passed as position is later sent to deleteOrder as the rent order id.
     */
    OrderDeleteConfirmListener(OrderFragment orderFragment, int position) {
        mFragment = orderFragment;
        mPosition = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The request is sent before the dialog closes; the result arrives later as handler
        // message 6.
        mFragment.deleteOrder(mPosition);
        dialogInterface.dismiss();
    }

}
