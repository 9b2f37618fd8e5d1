/*
 * Handles the left reply button on the refund screen, whose label decides the action. If it shows
 * the agree-to-refund text, the trimmed reply text, at most 140 characters, is submitted as type 1
 * with the refund price from refundBusForDriver. Otherwise a confirm dialog shows remindText, and
 * its OK button sends request 402 through ReplyConfirmListener.
 */
package com.galmetra.youtu.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 司机回复退款内容
 *
 */
class RefundReplyClickListener implements View.OnClickListener {


    final RefundActivity activity;

    RefundReplyClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getAq().id(R.id.tv_refund_left).getText().toString().equals(activity.getString(R.string.agree_to_a_refund))) {
            String refundDesc = activity.getAq().id(R.id.et_refund_reply_content).getText().toString().trim();
            AppConfig.log(refundDesc);
            // Length counts chars after trimming, so an empty reply passes this check.
            if (refundDesc.length() > 140) {
                AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_input_not_more, 140));
            } else {
                activity.submitRefund(activity.refundBusForDriver.getRefundPrice(), refundDesc, 1);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
            builder.setTitle(activity.getString(R.string.confirm_complete))
                    .setMessage(activity.remindText)
                    .setNegativeButton(R.string.cancel, new ReplyCancelListener(this))
                    .setNeutralButton(R.string.ok, new ReplyConfirmListener(this)).create().show();
        }
    }
}
