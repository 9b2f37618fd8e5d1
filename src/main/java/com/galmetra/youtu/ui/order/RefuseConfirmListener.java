/*
 * OK button of the customer-service confirm dialog. It logs the dialog title under the activity's
 * tag and calls submitReply with request code 303, which RefundRequestCallback maps to what 4, the
 * customer-service branch.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * 确定申请客服
 *
 */
class RefuseConfirmListener implements DialogInterface.OnClickListener {

    final RefuseClickListener owner;

    RefuseConfirmListener(RefuseClickListener owner) {
        this.owner = owner;
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(owner.activity.tag, owner.activity.getString(R.string.make_sure) + owner.activity.getString(R.string.for_customer_service));
        owner.activity.submitReply(303);
    }
}
