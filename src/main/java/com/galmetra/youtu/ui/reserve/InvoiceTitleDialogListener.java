/*
 * Handles the confirm button of the invoice-title dialog. It copies the typed text into the
 * reserve activity that it reaches through InvoiceTitleClickListener, shows the text in the
 * invoice-title label, and hides the keyboard.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

class InvoiceTitleDialogListener implements DialogInterface.OnClickListener {
    private final EditText titleEdit;
    final InvoiceTitleClickListener outer;

    InvoiceTitleDialogListener(InvoiceTitleClickListener invoiceTitleClickListener, EditText titleEdit) {
        this.outer = invoiceTitleClickListener;
        this.titleEdit = titleEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // validateOrder reads this field and requires it to be non-blank while needInvoice is "1".
        outer.reserveActivity.invoiceHead = titleEdit.getText().toString();
        outer.reserveActivity.aQuery.id(R.id.tv_invoice_title).text(outer.reserveActivity.invoiceHead);
        AppUtility.hideKeyboard(outer.reserveActivity.context, titleEdit);
    }
}
