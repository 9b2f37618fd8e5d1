/*
 * Builds the driver's search form: a start city chosen in SelectCityActivity and a start date
 * chosen in a date picker, both in read-only fields. It then hands them to SearchOrderListActivity
 * as intent extras. Small package classes do the event work and write straight into this
 * activity's startDate, regionId, calendar and startTimeEdit fields. On every resume it reads a
 * pushed order stored as JSON in settings. When that order belongs to the stored user, it shows it
 * as a card that other listeners open or act on.
 */
package com.galmetra.youtu.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.ClearContentEditText;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverSearchActivity extends android.support.v4.app.FragmentActivity implements
		com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener {

	/**
	 * Static, so it outlives this activity; set in onResume and read by showPushOrder and
	 * OrdersClickListener.
	 */
	public static CarOrderItem pushedOrder;

	Context context;
	private com.androidquery.AQuery query;
	private ClearContentEditText startPlaceEdit;
	ClearContentEditText startTimeEdit;
	/**
	 * Null means no date chosen; startSearch then leaves the date extra out.
	 */
	Date startDate;
	String startDateText;
	Calendar calendar;
	/**
	 * 0 means no region.
	 */
	int regionId = 0;
	String tag = DriverSearchActivity.class.getName();

	/**
	 * 初始化
	 */
	private void initViews() {

		query.id(R.id.tv_title).text(R.string.search);
		query.id(R.id.layout_left).clickable(false);
		startPlaceEdit = (ClearContentEditText) this
				.findViewById(R.id.driver_start_place_cler_edit);
		// Without a key listener the field cannot be typed into; the touch listeners bound later
		// open the pickers instead.
		startPlaceEdit.getEditText().setKeyListener(null);
		startTimeEdit = (ClearContentEditText) this
				.findViewById(R.id.driver_start_time_cler_edit);
		startTimeEdit.getEditText().setKeyListener(null);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// 出发城市
		query.id(R.id.driver_start_place_rl).clicked(
				new StartCityClickListener(this));
		startPlaceEdit.getEditText().setOnTouchListener(
				new StartPlaceTouchListener(this));
		// 出发时间
		query.id(R.id.driver_start_time_rl).clicked(new StartTimeClickListener(this));
		startTimeEdit.getEditText().setOnTouchListener(
				new StartTimeTouchListener(this));
		// 搜索
		query.id(R.id.rl_search).clicked(new SearchClickListener(this));
		// clear button
		startPlaceEdit.setOnImageClickListener(new ClearRegionListener(this));
		startTimeEdit.setOnImageClickListener(new ClearDateListener(this));
		query.id(R.id.tv_orders).clicked(new OrdersClickListener(this));
		query.id(R.id.tv_more).clicked(new MoreClickListener(this));
		query.id(R.id.tv_push_region_name).clicked(new PushSettingClickListener(this));
	}

	/**
	 * 选择出发日期
	 */
	final void showDatePicker() {
		// Seeded from startDate so the picker reopens on the last chosen day, or on today when
		// none is set.
		final Calendar calendar = Calendar.getInstance();
		com.fourmob.datetimepicker.date.DatePickerDialog datePicker;
		if (startDate != null) {
			calendar.setTime(startDate);
		}
		datePicker = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(new StartDateSetListener(
				this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.setVibrate(false);
		// Allows years from 2015 through the year after the current one.
		datePicker.setYearRange(2015, Calendar.getInstance().get(Calendar.YEAR) + 1);
		datePicker.setCloseOnSingleTapDay(false);
		// The "datepicker" tag must match the lookup in onCreate that reattaches the listener.
		datePicker.show(this.getSupportFragmentManager(), "datepicker");
	}

	@Override
	public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog view, int year,
			int monthOfYear, int dayOfMonth) {

	}

	/**
	 * 开始查询
	 */
	public void startSearch() {
		Logger.info(tag, getString(R.string.start_search));
		String startPlace = startPlaceEdit.getEditText().getText().toString();
		Intent intent = new Intent(context, SearchOrderListActivity.class);
		intent.putExtra("startPlace", startPlace);
		// A regionId of 0 becomes an empty string; 12 becomes "12".
		intent.putExtra("regionId", this.regionId == 0 ? "" : String
				.valueOf(this.regionId));
		if (startDate != null) {
			intent.putExtra("mStartDate", DateUtils.formatDate(startDate));
		}
		startActivity(intent);
	}

	public void showPushOrder() {
		if (pushedOrder != null) {
			query.id(R.id.rl_push_order).visibility(View.VISIBLE);
			String regionName = SettingsManager.getInstance().getString(context, "push_region_name", "");
			query.id(R.id.tv_push_region_name).text(regionName);
			query.id(R.id.tv_order_name).text(pushedOrder.getTitle());
			query.id(R.id.tv_start_time).text(pushedOrder.getStartTime());
			query.id(R.id.tv_end_time).text(pushedOrder.getEndTime());
			query.id(R.id.tv_start_place).text(pushedOrder.getStartPlace());
			query.id(R.id.tv_end_place).text(pushedOrder.getEndPlace());
		} else {
			query.id(R.id.rl_push_order).visibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code 101 is tested, not the request code; the returned city name then
		// fills the start-place field.
		if (resultCode == 101) {
			String cityName = data.getStringExtra("cityName");
			startPlaceEdit.getEditText().setText(cityName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate");
		this.setContentView(R.layout.activity_driver_search);
		query = new com.androidquery.AQuery(this);
		this.context = this;
		initViews();
		bindListeners();
		// StartDateSetListener later sets only year, month and day on this calendar, so its time
		// of day stays the one taken here.
		calendar = Calendar.getInstance();
		if (savedInstanceState != null) {
			// 重置datepickerdialog监听事件
			com.fourmob.datetimepicker.date.DatePickerDialog datePicker = (com.fourmob.datetimepicker.date.DatePickerDialog) getSupportFragmentManager()
					.findFragmentByTag("datepicker");
			// A picker restored after recreation gets a listener tied to this new instance, so a
			// chosen date reaches the current fields.
			if (datePicker != null) {
				datePicker.setOnDateSetListener(new StartDateSetListener(this));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "onResume");
		// The stored pushed order is a JSON object whose userId is compared with the stored
		// user_id, which defaults to "-1" when absent.
		String strPushedOrder = SettingsManager.getInstance().getString(context, "pushed_order", "");
		if (AppUtility.isValidString(strPushedOrder)) {
			try {
				JSONObject jsonObject = new JSONObject(strPushedOrder);
				String userId = SettingsManager.getInstance().getString(context, "user_id", "-1");
				// On a match the nested order object becomes pushedOrder and the card is filled;
				// otherwise the card is hidden.
				if (jsonObject.optString("userId").equals(userId)) {
					// 找到该用户的推送
					DriverSearchActivity.pushedOrder = new CarOrderItem(jsonObject.optJSONObject("order"));
					showPushOrder();
				} else {
					query.id(R.id.rl_push_order).visibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			query.id(R.id.rl_push_order).visibility(View.GONE);
		}
	}
}
