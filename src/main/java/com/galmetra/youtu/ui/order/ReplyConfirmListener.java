/*
 * OK button of the confirm-refund dialog. It logs the dialog title under the activity's tag and
 * calls submitReply with request code 402, which RefundRequestCallback maps to what 3, the
 * confirm-refund branch.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * 确定退款
 *
 */
class ReplyConfirmListener implements DialogInterface.OnClickListener {

    final RefundReplyClickListener owner;

    ReplyConfirmListener(RefundReplyClickListener owner) {
        this.owner = owner;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(owner.activity.tag, owner.activity.getString(R.string.confirm_complete));
        owner.activity.submitReply(402);
    }

}
