/*
 * Logs "finish" under the activity's tag, then closes the refund screen when the attached view is
 * clicked.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.util.Logger;

/**
 * 关闭点击事件
 *
 */
class RefundCloseClickListener implements View.OnClickListener {


    final RefundActivity activity;

    RefundCloseClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.log(activity.tag, "finish");
        activity.finish();
    }
}
