/*
 * Handles the save/edit button of the add-or-update car screen. Outside edit mode a click only
 * turns edit mode on. In edit mode it reads the form into the activity, then either updates an
 * existing car when hasBusId is set or builds the image path list and saves a new car. Both paths
 * must pass validateInput and a purchase-date check against the insurance date, then collect the
 * checkboxes before the request.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;

class SaveOrEditClickListener implements View.OnClickListener {
	final AddOrUpdateCarActivity activity;

	SaveOrEditClickListener(AddOrUpdateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if (activity.editMode) {
            // Only these text fields are read here; brand, seat count, dates and flags must
            // already be held on the activity.
            activity.ownerName = activity.getAq().id(R.id.et_owners).getText().toString().trim();
            activity.ownerPhone = activity.getAq().id(R.id.et_phone_owners).getText().toString().trim();
            activity.emergencyPhone = activity.getAq().id(R.id.et_emergency_contact).getText().toString().trim();
            activity.ownedCompany = activity.getAq().id(R.id.et_owned_company).getText().toString().trim();
            activity.plateNumber = activity.getAq().id(R.id.et_plate_number).getText().toString().trim();

            if (activity.hasBusId) {
                // The update path parses the date strings here, while the new-car path compares
                // the already parsed purchaseDateValue and insuranceDate.
                if (activity.validateInput(activity.brand, activity.plateNumber, activity.seatCount, activity.purchaseDate, activity.ownerName, activity.ownerPhone, activity.emergencyPhone, activity.ownedCompany, activity.insuranceEffectiveDate, activity.appointmentCardFlag, activity.roadTransportPermitFlag, activity.provincialTourismFlag) &&
                        activity.checkPurchaseDate(DateUtils.compareDates(DateUtils.parseDate(activity.purchaseDate), DateUtils.parseDate(activity.insuranceEffectiveDate)))) {
                    activity.collectCheckboxes();
                    activity.updateCar();
                }
            } else {
                StringBuffer strBuf1 = new StringBuffer();
                // Example with labels A, B, C and paths p0, p1, C, p3: slot 2 still equals its
                // label and adds an empty entry, and p3 has no label, so the result is
                // "p0,p1,,p3".
                for (int i = 0; i < activity.imagePaths.size(); i++) {
                    // A path still equal to its label means no image was picked; the first two are required
                    if (i < activity.imageLabels.length && activity.imagePaths.get(i).equals(activity.imageLabels[i])) {
                        if (i != 0 && 1 != i) {
                            strBuf1.append(",");
                        } else {
                            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.car_please_select) + activity.imageLabels[i] + "图片");
                            return;
                        }
                    } else {
                        strBuf1.append(activity.imagePaths.get(i)).append(",");
                    }
                }
                // Each entry ends in a comma, so this drops the trailing one; with no paths the
                // buffer stays empty.
                if (strBuf1.indexOf(",") != -1) {
                    strBuf1.deleteCharAt(strBuf1.length() - 1);
                }
                activity.extraInfo = strBuf1.toString();

                if (activity.validateInput(activity.brand, activity.plateNumber, activity.seatCount, activity.purchaseDate, activity.ownerName, activity.ownerPhone, activity.emergencyPhone, activity.ownedCompany, activity.insuranceEffectiveDate, activity.appointmentCardFlag, activity.roadTransportPermitFlag, activity.provincialTourismFlag) &&
                        activity.checkPurchaseDate(DateUtils.compareDates(activity.purchaseDateValue, activity.insuranceDate))) {
                    activity.collectCheckboxes();
                    activity.saveNewCar();
                }
            }
        } else {
            // Reached only when editMode is false, so this always sets it to true.
            activity.editMode = !activity.editMode ? true : false;
        }

        Logger.log(activity.logTag, activity.getString(R.string.edit));
	}
}
