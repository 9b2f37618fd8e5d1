/*
 * Fragment that shows a car's basic details in a pull-to-zoom scroll view, with an image gallery
 * header and a content area of text fields and checkboxes. onAttach stores the host activity,
 * which onCreateView needs to inflate the header, zoom and content layouts and to read the screen
 * width. The views looked up there are the ones bindCarInfo and showImages later write to, so both
 * must run after onCreateView, which isReady checks. Gallery click listeners are attached in
 * onActivityCreated, and auto-scroll stops in onPause.
 */
package com.galmetra.youtu.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarInfo;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.DeviceInfo;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.MyAdGallery;
import com.galmetra.youtu.widget.pulltoenlargeimage.PullToZoomScrollViewEx;

import java.util.Date;

public class CarBasicInfoFragment extends Fragment {
	/**
	 * Set in onAttach; the inflation in onCreateView depends on it being non-null.
	 */
	Activity hostActivity;
	private MyAdGallery adGallery;
	/** 广告数据 */
	String[] imageUrls = {};
	private ProgressBar progressBar;
	private LinearLayout dotLayout;
	/**
	 * Fallback image set handed to the gallery, holding only the default driver photo.
	 */
	private int[] defaultImages = { R.drawable.default_photo_for_driver };
	/**
	 * Built around the fragment's root view in onCreateView and null before that, so bindCarInfo
	 * cannot run earlier.
	 */
	private AQuery query;
	/**
	 * Attaches two click hooks, the standard item-click listener and the gallery's own one, and
	 * gives each of them this fragment.
	 */
	private void bindGalleryListeners() {
		adGallery.setOnItemClickListener(new AdGalleryItemClickListener(this));
		adGallery.setMyOnItemClickListener(new AdGalleryMyItemClickListener(this));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_car_basic_infomation,
				container, false);
		query = new AQuery(view);
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view
				.findViewById(R.id.scroll_view_image);
		View headView = LayoutInflater.from(hostActivity).inflate(
				R.layout.car_detail_for_common_photo_headview, null, false);
		View zoomView = LayoutInflater.from(hostActivity).inflate(
				R.layout.car_detail_for_common_photo, null, false);
		View contentView = LayoutInflater.from(hostActivity).inflate(
				R.layout.car_detail_for_common, null, false);
		// headerView的添加
		scrollView.setHeaderView(headView);
		// zoomView的添加
		scrollView.setZoomView(zoomView);
		// contentView的添加
		scrollView.setScrollContentView(contentView);
		// The gallery, progress bar and dot row are looked up in the scroll view's pull root view,
		// which is where the header, zoom and content layouts were added.
		adGallery = (MyAdGallery) scrollView.getPullRootView().findViewById(
				R.id.adgallery);
		progressBar = (ProgressBar) scrollView.getPullRootView().findViewById(
				R.id.tb_progress);
		dotLayout = (LinearLayout) scrollView.getPullRootView().findViewById(
				R.id.ll_dot);
		// 获取屏幕参数
		DeviceInfo deviceInfo = new DeviceInfo(hostActivity);
		deviceInfo.loadScreenMetrics();
		int screenWidth = deviceInfo.getScreenWidth();
		// The header height is 0.5625 of the screen width, a 16:9 box. On a screen 1080 px wide
		// this gives 1080 by 607, because 0.5625 × 1080 = 607.5 and the int cast truncates it.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				screenWidth, (int) (0.5625F * screenWidth));
		scrollView.setHeaderLayoutParams(headerParams);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.trace();
	}
	/**
	 * Writes a CarInfo into the content views and needs onCreateView to have run. A flag equal to
	 * "1" means yes. Any other value shows "no have" in red for the three permits, or leaves the
	 * amenity checkbox unticked.
	 */
	public void bindCarInfo(CarInfo carInfo) {
		query.id(R.id.tv_owners).text(carInfo.getOwnerName());
		query.id(R.id.tv_owned_company).text(carInfo.getCompany());
		query.id(R.id.tv_plate_number).text(carInfo.getPlateNumber());
		if (carInfo.getProvincialTourist().equals("1")) {
			query.id(R.id.tv_provincial_tourism)
					.text(getString(R.string.have));
		} else {
			query.id(R.id.tv_provincial_tourism)
					.text(getString(R.string.no_have));
			query.id(R.id.tv_provincial_tourism).textColor(getResources().getColor(R.color.red));
		}
		// Comparing from the "1" literal treats a null flag as not held.
		if ("1".equals(carInfo.getRoadTransport())) {
			query.id(R.id.tv_road_transport_permits)
					.text(getString(R.string.have));
		} else {
			query.id(R.id.tv_road_transport_permits)
					.text(getString(R.string.no_have));
			query.id(R.id.tv_road_transport_permits).textColor(getResources().getColor(R.color.red));
		}
		if ("1".equals(carInfo.getWorkLicense())) {
			query.id(R.id.tv_appointment_card).text(getString(R.string.have));
		} else {
			query.id(R.id.tv_appointment_card).text(getString(R.string.no_have));
			query.id(R.id.tv_appointment_card).textColor(getResources().getColor(R.color.red));
		}
		// The insurance date is parsed as a date and the purchase time as a date-time, and both
		// are shown in slash form.
		Date effectiveDate = DateUtils.parseDate(carInfo.getInsuranceEffectiveDate());
		query.id(R.id.tv_liability_insurance_effective_date)
				.text(DateUtils.formatSlashDate(effectiveDate));
		query.id(R.id.tv_brand).text(carInfo.getBrand());
		// The seat count is followed by the seat unit string, so a count of 35 shows as "35" plus
		// that suffix.
		String seatNum = String.valueOf(carInfo.getSeatCount());
		query.id(R.id.tv_reserve_car_people_num).text(""
				+ seatNum + getString(R.string.zuo));
		Date purchaseDate = DateUtils.parseDateTime(carInfo.getBuyTime());
		query.id(R.id.tv_date_of_purchase).text(DateUtils.formatSlashDate(purchaseDate));
		if (carInfo.getCarTv().equals("1")) {
			query.id(R.id.cb_car_tv).checked(true);
		} else {
			query.id(R.id.cb_car_tv).checked(false);
		}
		if (carInfo.getWaterDispenser().equals("1")) {
			query.id(R.id.cb_dispenser).checked(true);
		} else {
			query.id(R.id.cb_dispenser).checked(false);
		}
		if (carInfo.getFridge().equals("1")) {
			query.id(R.id.cb_fridge).checked(true);
		} else {
			query.id(R.id.cb_fridge).checked(false);
		}
		if (carInfo.getToilet().equals("1")) {
			query.id(R.id.cb_bathroom).checked(true);
		} else {
			query.id(R.id.cb_bathroom).checked(false);
		}
		if (carInfo.getMicrophone().equals("1")) {
			query.id(R.id.cb_microphone).checked(true);
		} else {
			query.id(R.id.cb_microphone).checked(false);
		}
		// The "other" box is ticked and the remark shown only when AppUtility.isValidString
		// accepts the remark; otherwise tv_other keeps whatever text it had.
		if (AppUtility.isValidString(carInfo.getRemark())) {
			query.id(R.id.cb_other).checked(true);
			query.id(R.id.tv_other).text(carInfo.getRemark());
		} else {
			query.id(R.id.cb_other).checked(false);
		}
	}
	/**
	 * True once onCreateView has run, so bindCarInfo and showImages have their views.
	 */
	public boolean isReady() {
		return query != null && adGallery != null;
	}
	/**
	 * Stores the URLs and passes them to the gallery with the default images, the value 5000, the
	 * dot row and the blue and white dot drawables. It must run after onCreateView, because
	 * adGallery is null until then.
	 */
	public void showImages(String[] imageUrls) {
		this.imageUrls = imageUrls;
		adGallery.setupGallery(hostActivity, this.imageUrls, progressBar, defaultImages, 5000, dotLayout, R.drawable.ic_bule_dot, R.drawable.ic_white_dot);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are bound here because adGallery has been set by onCreateView by this point.
		bindGalleryListeners();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll of the gallery stops whenever the fragment pauses.
		adGallery.stopAutoScroll();
	}
}
