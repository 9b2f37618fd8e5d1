/*
 * Cancel button of the customer-service confirm dialog opened by RefuseClickListener. It only logs
 * the cancel label under the activity's tag, and the dialog closes without any request being sent.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * 取消
 *
 */
class RefuseCancelListener implements DialogInterface.OnClickListener {

    final RefuseClickListener owner;

    RefuseCancelListener(RefuseClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(owner.activity.tag, owner.activity.getString(R.string.cancel));
    }
}
