/*
 * Shows a driver's vehicle record as read-only data and offers editing only for an audit-failed or
 * editable record. onCreate fixes the six photo titles, reads the user id and the bus id from the
 * intent, sets up views and clicks, then requests the vehicle details and its pictures through
 * ApiClient. The callback and handler objects are given this activity, and package-private members
 * such as carInfo, photoList, loadingDialog, buildPhotoList, showCarInfo and showImages are open
 * to them. showCarInfo needs carInfo set and the radio groups found by initViews, and showImages
 * needs photoTitles and the image layout.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.entity.CarPicture;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CarDetailForDriverActivity extends BaseActivity {

	String logTag = CarDetailForDriverActivity.class.getSimpleName();

	/**
	 * Holds CarPicture entries in display order; showImages reads each entry's picture name by
	 * index.
	 */
	List photoList = new ArrayList();

	private String busId;
	private String userId;

	ProgressDialog loadingDialog;
	BusList carInfo;
	private LinearLayout selectedImageLayout;

	private String[] photoTitles;

	/**
	 * Maps a picture name to the ImageView that shows it; two pictures with the same name leave
	 * only the later view.
	 */
	private HashMap imageViewMap = new HashMap();
	/**
	 * Picture names in the same order as the views added by showImages; it is cleared and refilled
	 * on each call.
	 */
	ArrayList pictureNames = new ArrayList();
	
	private RadioGroup appointmentCardGroup;
	private RadioGroup roadTransportPermitsGroup;
	private RadioGroup provincialTourismGroup;
	

	@SuppressLint("HandlerLeak")
	Handler handler = new CarDetailHandler(this);

	private void initViews() {
		getAq().id(R.id.btn_back).visible();
		getAq().id(R.id.tv_title).text(R.string.car_detail);

		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);

		
		// Kept as fields because showCarInfo checks one button in each group.
		appointmentCardGroup = (RadioGroup) findViewById(R.id.tab_rg_appointment_card);
		roadTransportPermitsGroup = (RadioGroup) findViewById(R.id.tab_rg_road_transport_permits);
		provincialTourismGroup = (RadioGroup) findViewById(R.id.tab_rg_provincial_tourism);
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(
				new FinishClickListener(this));
		getAq().id(R.id.layout_right).clicked(
				new EditCarClickListener(this));
		getAq().id(R.id.iv_arrow_left).clicked(new LeftTapLogListener(this));
		getAq().id(R.id.iv_arrow_right).clicked(new RightTapLogListener(this));
	}

	/**
	 * Appends one placeholder CarPicture per title and passes the title's index as the last
	 * argument. It does not clear photoList, so a second call doubles the entries.
	 */
	final void buildPhotoList() {
		for (int i = 0; i < photoTitles.length; i++) {
			CarPicture photo = new CarPicture(busId, 0, "", photoTitles[i], i);
			photoList.add(photo);
		}
	}

	final void showCarInfo() {
		getAq().id(R.id.tv_owners).text(carInfo.getOwnerName());
		getAq().id(R.id.tv_owned_company).text(carInfo.getCompany());
		getAq().id(R.id.tv_plate_number).text(carInfo.getPlateNumber());
		getAq()
				.id(R.id.tv_phone_owners)
				.text(DateUtils.formatPhoneNumber(carInfo.getOwnerPhone()));
		getAq()
				.id(R.id.tv_emergency_contact)
				.text(DateUtils.formatPhoneNumber(carInfo.getEmergencyPhone()));
		getAq().id(R.id.tv_brand).text(carInfo.getBrand());
		getAq().id(R.id.tv_reserve_car_people_num)
				.text(String.valueOf(carInfo.getSeatCount()) + getString(R.string.zuo));

		Date date = DateUtils.parseDate(carInfo.getBuyTime());
		getAq().id(R.id.tv_date_of_purchase)
				.text(DateUtils.formatSlashDate(date));

		Date date2 = DateUtils.parseDate(carInfo.getInsuranceEffectiveDate());
		getAq().id(R.id.tv_liability_insurance_effective_date)
				.text(DateUtils.formatSlashDate(date2));

		// Each flag below counts as set only when the string is exactly "1". Any other value, such
		// as "0", unchecks the box or selects the matching "no" button.
		if (carInfo.getCarTv().equals("1")) {
			getAq().id(R.id.cb_car_tv).checked(true);
		} else {
			getAq().id(R.id.cb_car_tv).checked(false);
		}

		if (carInfo.getWaterDispenser().equals("1")) {
			getAq().id(R.id.cb_dispenser).checked(true);
		} else {
			getAq().id(R.id.cb_dispenser).checked(false);
		}

		if (carInfo.getFridge().equals("1")) {
			getAq().id(R.id.cb_fridge).checked(true);
		} else {
			getAq().id(R.id.cb_fridge).checked(false);
		}

		if (carInfo.getToilet().equals("1")) {
			getAq().id(R.id.cb_bathroom).checked(true);
		} else {
			getAq().id(R.id.cb_bathroom).checked(false);
		}

		if (carInfo.getMicrophone().equals("1")) {
			getAq().id(R.id.cb_microphone).checked(true);
		} else {
			getAq().id(R.id.cb_microphone).checked(false);
		}

		// The remark box is checked only when the remark passes isValidString. Its text is written
		// only in that case, so otherwise tv_other keeps whatever text it had.
		if (AppUtility.isValidString(carInfo.getRemark())) {
			getAq().id(R.id.tv_other).text(carInfo.getRemark());

			getAq().id(R.id.cb_other).checked(true);
		} else {
			getAq().id(R.id.cb_other).checked(false);
		}
		
		
		if (carInfo.getWorkLicense().equals("1")) {
			appointmentCardGroup.check(R.id.rb_appointment_card_have);
		} else {
			appointmentCardGroup.check(R.id.rb_appointment_card_no_have);
		}
		if (carInfo.getRoadTransport().equals("1")) {
			roadTransportPermitsGroup.check(R.id.rb_road_transport_permits_have);
		} else {
			roadTransportPermitsGroup.check(R.id.rb_road_transport_permits_no_have);
		}
		if (carInfo.getProvincialTourist().equals("1")) {
			provincialTourismGroup.check(R.id.rb_provincial_tourism_have);
		} else {
			provincialTourismGroup.check(R.id.rb_provincial_tourism_no_have);
		}
		
		

		// -1: audit failed, 3: editable state
		if (carInfo.getStatus() == -1) {
			getAq().id(R.id.ll_the_reason_is_not_pass).visible();
			getAq().id(R.id.tv_the_reason_is_not_pass).text(carInfo.getCheckRemark());
			
			// Both editable states show the right-hand edit label and enable the area bound to
			// EditCarClickListener.
			getAq().id(R.id.tv_right).text(R.string.edit).visible();
			getAq().id(R.id.tv_right).textSize(14.0F);
			getAq().id(R.id.layout_right).enabled(true);
		} else if (carInfo.getStatus() == 3) {
			getAq().id(R.id.tv_right).text(R.string.edit).visible();
			getAq().id(R.id.tv_right).textSize(14.0F);
			getAq().id(R.id.layout_right).enabled(true);
		} else {
			// Any other status keeps that area disabled, so the edit listener does not fire.
			getAq().id(R.id.layout_right).enabled(false);
		}
	}

	final void showImages() {
		// Rebuilds the strip from scratch: old views and names are dropped so repeated calls do
		// not stack duplicates.
		selectedImageLayout.removeAllViews();
		pictureNames.clear();
		for (int i = 0; i < photoList.size(); i++) {
			String pictureName = ((CarPicture) photoList.get(i)).getPictureName();
			String picPath = AppUtility.getAppMiniFileUrl(pictureName);

			Logger.debug(logTag, "showImages-----i:" + i + ",pictureName:"
					+ pictureName);
			Logger.debug(logTag, "picPath-----i:" + picPath);

			View layout = getLayoutInflater().inflate(
					R.layout.choose_imageview, selectedImageLayout, false);
			ImageView iv = (ImageView) layout.findViewById(R.id.iv_image);
			TextView tv = (TextView) layout.findViewById(R.id.tv_tip);
			ProgressBar bar = (ProgressBar) layout
					.findViewById(R.id.progressbar);
			selectedImageLayout.addView(layout);
			imageViewMap.put(pictureName, iv);

			// Only the first photoTitles.length positions can be empty slots; pictures beyond them
			// always show as thumbnails.
			if (i < photoTitles.length) {
				{
					// A picture whose name still equals its slot's title is treated as an empty
					// slot and shows the title with the default drawable. Otherwise the title is
					// hidden, the progress bar shows, and AQuery fetches the thumbnail with memory
					// and file caching, target width 50 and the default drawable as fallback.
					if (pictureName.equals(photoTitles[i])) {
						tv.setText(photoTitles[i]);
						getAq().id(iv).image(R.drawable.default_photo);
					} else {// 显示缩略图
						tv.setVisibility(View.GONE);
						bar.setVisibility(View.VISIBLE);
						getAq().id(iv).progress(bar)
								.image(picPath, true, true, 50,
										R.drawable.default_photo);
					}
				}
			} else {// 显示缩略图
				tv.setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				getAq().id(iv).progress(bar)
						.image(picPath, true, true, 50, R.drawable.default_photo);
			}
			pictureNames.add(pictureName);
			// The position tag lets imageClickListener tell which picture was tapped; it matches
			// the index into photoList and pictureNames.
			layout.setTag(Integer.valueOf(i));
			layout.setOnClickListener(imageClickListener);
		}
	}

	View.OnClickListener imageClickListener = new ShowImagesClickListener(this);

	private void loadCarDetail() {
		// The dialog is kept in a field so code outside this method can dismiss it.
		loadingDialog = ProgressDialog.show(getContext(), "",
				getString(R.string.data_is_requesting));
		ApiClient
				.getBusById(userId, busId, null, null,
						new CarDetailInfoCallback(this));
	}

	private void loadPictures() {
		ApiClient
				.getBusPicByBusId(busId, UserSession.getInstance()
						.getUserId(),
						new CarDetailListCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK for request 414 closes this screen as well; every result is still passed on to
		// the base class.
		if (resultCode == RESULT_OK
				&& requestCode == 414) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("UseValueOf")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail_for_driver);
		// The titles must exist before buildPhotoList or showImages run, since both index into
		// this array.
		photoTitles = new String[] {
				getString(R.string.car_operation_certificate),
				getString(R.string.car_license), getString(R.string.car_front),
				getString(R.string.car_oblique_45degree),
				getString(R.string.car_side), getString(R.string.car_inside) };

		Logger.debug(logTag, "onCreate");
		// A missing stored user id falls back to "0"; loadPictures instead takes the user id from
		// UserSession.
		userId = SettingsManager.getInstance().getString(this, "user_id", "0");
		busId = getIntent().getStringExtra("busId");

		initViews();
		bindListeners();

		// Both requests start here, and each reply comes back through its own callback bound to
		// this activity; this code does not order the replies.
		loadCarDetail();
		loadPictures();
	}
}
