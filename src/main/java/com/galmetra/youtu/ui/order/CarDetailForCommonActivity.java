/*
 * Shows one vehicle of a rental order in a two-page pager, basic info and reviews, kept in step
 * with a radio-button tab bar. onCreate reads the order and bus ids from the intent through
 * initFragments, builds the views and listeners, then starts two ApiClient requests whose
 * callbacks are constructed with this activity. onResume repeats the detail request and resets the
 * refund state and button backgrounds. The intent's start and end times choose a reminder string
 * kept in remindText. Click listeners, callbacks and the handler are separate classes built with
 * this activity, so they can reach its package-private fields and methods.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RadioGroup;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.CarInfo;
import com.galmetra.youtu.ui.BaseFragmentActivity;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarDetailForCommonActivity extends BaseFragmentActivity {

	String TAG = CarDetailForCommonActivity.class.getSimpleName();
	
	String startTime;
	String endTime;
	ProgressDialog progressDialog;
	boolean pending = false;
	/**
	 * Cleared on each onResume, together with resetting the action buttons' backgrounds.
	 */
	Boolean refundInProgress = false;
	Boolean commentInProgress = false;
	int isRefund;
	int whether;

	/**
	 * Filled in onCreate before initViews builds the pager adapter with this activity; basic info
	 * sits at TAB_BASIC and reviews at TAB_REVIEWS.
	 */
	ArrayList fragments;
	String busId;
	int rentOrderId;
	int rentOrderBusId;
	int currentType;
	int userRole;
	int orderBusStatus;
	CarBasicInfoFragment basicInfoFragment;
	private BusReviewsFragment reviewsFragment;
	private RadioGroup tabGroup;
	CommonViewPager viewPager;
	private CarDetailPagerAdapter pagerAdapter;
	/**
	 * Assigned only in onSaveInstanceState, from the pager adapter's saved state; onCreate reads
	 * fragments from it under the keys "f0" and "f1".
	 */
	private Bundle savedFragments;
	String remindText;
	
	/**
	 * Page indexes used both as pager positions and, prefixed with "f", as keys into
	 * savedFragments.
	 */
	private final int TAB_BASIC = 0;
	private final int TAB_REVIEWS = 1;
	private final int ROLE_COMMON = 3;
	
	/**
	 * OrderMessageHandler is built with a reference to this activity; lint's leak warning is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new OrderMessageHandler(this);
	
	ArrayList<String> pictureNames = new ArrayList<String>();
	List pictures = new ArrayList();

	CarInfo orderEntity;
	
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_detail_for_common);
		AppConfig.init();
		// The stored user id, "0" when none is saved, is the first argument of the detail request
		// in loadDetail.
		userId = SettingsManager.getInstance().getString(getContext(), "user_id", "0");
		
		// Fragments are rebuilt from the intent unless both a saved state and the adapter's bundle
		// exist; in that branch they come from the bundle and initFragments, which reads the
		// intent extras, does not run.
		if (savedInstanceState==null || savedFragments==null){
			initFragments();
		}else{
			fragments = new ArrayList();
			basicInfoFragment = (CarBasicInfoFragment)savedFragments.get("f"+TAB_BASIC);
			reviewsFragment = (BusReviewsFragment)savedFragments.get("f"+TAB_REVIEWS);
			fragments.add(basicInfoFragment);
			fragments.add(reviewsFragment);
		}
		
		Logger.info("CarDetailForCommonActivity", "onCreate");
		
		initViews();
		bindListeners();
		// Both requests use busId and rentOrderId, so they must run after initFragments
		// has filled those fields from the intent.
		loadDetail();
		loadPictures();
		
		endTime = getIntent().getStringExtra("mEndTimeStr");
		startTime = getIntent().getStringExtra("mStartTimeStr");
		
		Date nowdate = new Date();
		
		// A null or empty end time gives no reminder. Otherwise a start later than now picks
		// remind_start_time, and now strictly between start and end picks remind_end_time; for
		// example, start 10:00, end 12:00 and now 11:00 gives the end reminder. If neither holds,
		// remindText keeps its current value.
		if("".equals(endTime)||endTime==null){
			remindText = "";
		}else{
			if(DateUtils.parseDateTime(startTime).getTime() > nowdate.getTime()){
				remindText = getString(R.string.remind_start_time);
			}else if(DateUtils.parseDateTime(startTime).getTime() < nowdate.getTime()&&
					(nowdate.getTime() < DateUtils.parseDateTime(endTime).getTime())){
				remindText = getString(R.string.remind_end_time);
			}
		}
		
	}

	private void initViews() {
		getAq().id(R.id.tv_title).text(getString(R.string.car_detail));
		
		getAq().id(R.id.btn_back).visible();
		
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		
		viewPager = (CommonViewPager) findViewById(R.id.pager);
		// The id comes from the hash of a constant string, so it is the same on every creation.
		viewPager.setId("VP".hashCode());
		pagerAdapter = new CarDetailPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		// currentType defaults to -1 when the extra is missing; loadDetail, called after
		// initViews, passes it to the request.
		userRole = UserSession.getInstance().getUserType();
		
		currentType = getIntent().getIntExtra("mCurrentType", -1);
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(new CloseClickListener(this));
		getAq().id(R.id.tv_apply_for_a_refund).clicked(new RefundClickListener(this));
		getAq().id(R.id.tv_confirm_complete).clicked(new CompleteClickListener(this));
		getAq().id(R.id.tv_refund_status).clicked(new RefundStatusClickListener(this));
		getAq().id(R.id.refund_status).clicked(new AfterSalesStatusClickListener(this));
		getAq().id(R.id.rl_comment).clicked(new ServiceCommentClickListener(this));
		getAq().id(R.id.tv_comment).clicked(new CommentClickListener(this));
		
		// Tab checks and page swipes are wired both ways; selectTab maps a page index back to its
		// radio button.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		viewPager.setOnPageChangeListener(new CarDetailPageChangeListener(this));
	}

	@SuppressLint("UseValueOf")
	private void initFragments(){
		Logger.debug(TAG, "------initFragments");
		
		Intent intent = getIntent();
		// Missing int extras default to 0. A missing busId stays null and is still passed to the
		// reviews fragment and to both requests.
		isRefund = intent.getIntExtra("isRefund", 0);
		whether = intent.getIntExtra("whether", 0);
		busId = intent.getStringExtra("busId");
		rentOrderId = intent.getIntExtra("rentOrderId", 0);
		rentOrderBusId = intent.getIntExtra("rentOrderBusId", 0);
		orderBusStatus = intent.getIntExtra("orderBusStatus", 0);
		
		fragments = new ArrayList();
		basicInfoFragment = new CarBasicInfoFragment();
		reviewsFragment = new BusReviewsFragment(busId);
		fragments.add(basicInfoFragment);
		fragments.add(reviewsFragment);
		
	}
	
	/**
	 * Sends the order and order-bus ids read in initFragments; ConfirmCompleteCallback is built
	 * with this activity to handle the reply.
	 */
	final void confirmComplete(){
		ApiClient.rentOrderBusConfirmComplete(rentOrderId, rentOrderBusId, new ConfirmCompleteCallback(this));
	}
	
	void selectTab(int i) {
		// Indexes other than TAB_BASIC and TAB_REVIEWS leave the radio group unchanged.
		switch (i) {
		case TAB_BASIC:
			tabGroup.check(R.id.rb_bus_basic_information);
			break;
		case TAB_REVIEWS:
			tabGroup.check(R.id.rb_bus_user_reviews);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("CarDetailForCommonActivity", "onDestory");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		
		refundInProgress = false;
		getAq().id(R.id.refund_complete_status).background(R.color.blue);
		getAq().id(R.id.tv_apply_for_a_refund).background(R.drawable.button_selector);
		getAq().id(R.id.tv_confirm_complete).background(R.drawable.button_selector);
		
		// onResume follows onCreate, so on first start the detail request runs twice: once from
		// onCreate and once here.
		loadDetail();

	}

	private void loadDetail() {
		ApiClient.getBusById(userId, busId, rentOrderId, currentType, 
				new BusDetailCallback(this));
	}

	private void loadPictures() {
		ApiClient.getBusPicByBusId(busId, UserSession.getInstance().getUserId(), new OrderPicturesCallback(this));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The adapter's state goes into a field, not into outState; the cast assumes saveState
		// returns a Bundle.
		savedFragments = (Bundle)pagerAdapter.saveState();
		Logger.info("CarDetailForCommonActivity", "onSaveInstanceState");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from request code 414 passes success to this activity's caller and closes
		// it; super runs in every case.
		if (resultCode == RESULT_OK && requestCode == 414) {
			setResult(RESULT_OK);
			finish();
		}

        super.onActivityResult(requestCode, resultCode, data);
    }
}
