/*
 * Handles the right reply button on the refund screen, whose label decides the action. If it shows
 * the refuse-refund text, the trimmed reason is checked for presence and a limit of 140
 * characters, then submitted as type 2 with refundBusForDriver's refund price. Otherwise a dialog
 * asks to confirm contacting customer service, and its OK button sends request 303 through
 * RefuseConfirmListener.
 */
package com.galmetra.youtu.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 拒绝退款或申请客服的点击事件
 *
 */
class RefuseClickListener implements View.OnClickListener {


    final RefundActivity activity;

    RefuseClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getAq().id(R.id.tv_refund_right).getText().toString().equals(activity.getString(R.string.refused_to_refund))) {
            String refuseReason = activity.getAq().id(R.id.et_refund_reply_content).getText().toString().trim();
            AppConfig.log(refuseReason);
            // An empty reason gets its own toast; the length checks run only on a valid string.
            if (AppUtility.isValidString(refuseReason)) {
                if (refuseReason.length() < 1) {
                    AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_input_not_less, 1));
                } else if (refuseReason.length() > 140) {
                    AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_input_not_more, 140));
                } else {
                    // refundBusForDriver must already have been loaded by the refund-status reply,
                    // because its price is read here.
                    activity.submitRefund(activity.refundBusForDriver.getRefundPrice(), refuseReason, 2);
                }
            } else {
                AppUtility.showToast(activity.getContext(), R.string.pls_input_grounds_for_refusal);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
            builder.setTitle(activity.getString(R.string.make_sure) + activity.getString(R.string.for_customer_service))
                    .setNegativeButton(R.string.cancel, new RefuseCancelListener(this))
                    .setNeutralButton(R.string.ok, new RefuseConfirmListener(this)).create().show();
        }
    }
}
