package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galmetra.youtu.R;

/**
 * OK-button listener for the "other device" text edit dialog in AddOrUpdateCarActivity.
 * Reads the EditText contents, stores the new value in
 * {@code parent.activity.remark}, and refreshes the inline text display.
 */
class OtherDeviceConfirmListener implements DialogInterface.OnClickListener {

    final OtherDeviceDialogListener parent;
    private final EditText editText;

    OtherDeviceConfirmListener(OtherDeviceDialogListener parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the text as typed, without trimming; an empty string is stored as is.
        parent.activity.remark = editText.getText().toString();
        // The field is refreshed right away so it shows the stored value.
        parent.activity.getAq().id(R.id.tv_other).text(parent.activity.remark);
    }
}
