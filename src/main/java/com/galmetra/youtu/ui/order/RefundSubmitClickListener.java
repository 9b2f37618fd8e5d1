/*
 * Validates the user's refund form and submits it as type 0. Both fields are trimmed and the
 * checks run in order, so only the first failure is shown: amount present, reason present, reason
 * between 10 and 140 characters, then the amount parsed as a double.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 提交退款监听事件
 *
 */
class RefundSubmitClickListener implements View.OnClickListener {


    final RefundActivity activity;

    RefundSubmitClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String refundAmount = activity.getAq().id(R.id.et_refund_amount).getText().toString().trim();
        String refundDesc = activity.getAq().id(R.id.et_refund_reason).getText().toString().trim();

        if (!AppUtility.isValidString(refundAmount)) {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.pls_input_refund_amount));
        } else if (!AppUtility.isValidString(refundDesc)) {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.pls_input_refund_reason));
        } else if (refundDesc.length() < 10) {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_input_not_less, 10));
        } else if (refundDesc.length() > 140) {
            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.please_input_not_more, 140));
        } else {
            // Non-numeric text such as "abc" or "." asks for the amount again.
            double refundPrice;
            try {
                // parseDouble also accepts forms such as "1e2", read as 100.0, as well as negative
                // values.
                refundPrice = Double.parseDouble(refundAmount);
            } catch (NumberFormatException e) {
                AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.pls_input_refund_amount));
                return;
            }
            activity.submitRefund(refundPrice, refundDesc, 0);
        }
    }
}
