package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;

/**
 * OnClickListener for the "other device" text field in AddOrUpdateCarActivity — opens
 * the edit dialog. The input is capped by {@link LengthLimitWatcher} and applied by
 * {@link OtherDeviceConfirmListener} (the OK button of the dialog).
 */
class OtherDeviceDialogListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    OtherDeviceDialogListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // A null parent is fine here because the view goes into the dialog; this is also why the
        // InflateParams lint warning is suppressed.
        View view = activity.getLayoutInflater().inflate(R.layout.alert_dialog_edittext, null);
        EditText edit = (EditText) view.findViewById(R.id.mark_edit);
        // The watcher is added before setText, so text carried over from the field is also cut to
        // 10 characters.
        edit.addTextChangedListener(new LengthLimitWatcher(this, edit));
        // Starts the dialog with the value currently shown, so the user edits it instead of
        // retyping it.
        edit.setText(activity.getAq().id(R.id.tv_other).getText());
        new AlertDialog.Builder(activity.getContext())
                .setTitle(R.string.other_device)
                .setView(view)
                .setPositiveButton(R.string.ok, new OtherDeviceConfirmListener(this, edit))
                .create()
                .show();
    }
}
