/*
 * Positive-button listener for the quoted-order delete dialog built by
 * OrderFragment.showDeleteQuotedDialog. It asks the fragment to delete the order with the id and
 * user id captured at construction, then closes the dialog.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class QuotedDeleteConfirmListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;
    private final int mRentOrderId;
    private final String mUserId;

    /**
     * rentOrderId and userId are sent as they are with the delete request.
     */
    QuotedDeleteConfirmListener(OrderFragment orderFragment, int rentOrderId, String userId) {
        mFragment = orderFragment;
        mRentOrderId = rentOrderId;
        mUserId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog opened by deleteQuotedOrder stays up after this dialog closes, until
        // the handler processes the reply.
        mFragment.deleteQuotedOrder(mRentOrderId, mUserId);
        dialog.dismiss();
    }

}
