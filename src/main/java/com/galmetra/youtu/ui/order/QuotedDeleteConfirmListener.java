package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class QuotedDeleteConfirmListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;
    private final int mPosition;
    private final String mReason;

    /**
     * The int passed as id is sent as the rent order id, and reason becomes the status string of
     * the delete request.
     */
    QuotedDeleteConfirmListener(OrderFragment orderFragment, int id, String reason) {
        mFragment = orderFragment;
        mPosition = id;
        mReason = reason;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result arrives as handler message 7, which removes the row at mDeletePosition.
        mFragment.deleteQuotedOrder(mPosition, mReason);
        dialog.dismiss();
    }

}
