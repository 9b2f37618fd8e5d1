/*
 * Negative-button listener for the quoted-order delete dialog; it only closes the dialog, so no
 * request is sent.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

class QuotedDeleteCancelListener implements DialogInterface.OnClickListener {

    final OrderFragment mFragment;

    QuotedDeleteCancelListener(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
