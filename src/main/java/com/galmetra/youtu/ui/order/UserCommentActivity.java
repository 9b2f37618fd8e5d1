/*
 * Activity for a bus comment made of four star ratings and a text field, working in two modes.
 * Users whose session type is 3 and who arrive with action "issue" get editable rating bars and a
 * submit area, with bus data taken from intent extras. Other type-3 arrivals and all other user
 * types get a read-only view filled from a serialized CarComment extra. Submitting checks the text
 * length and the ratings, shows a progress dialog and calls ApiClient.saveBusComment with a
 * CommentCallback.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.entity.CarComment;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * 用户对车辆进行点评
 */
public class UserCommentActivity extends BaseActivity {

	/** 输入评论内容 */
	EditText commentInput;

	private String busId;
	/**
	 * Read with a default of 0 when the extra is missing.
	 */
	private Integer rentOrderId;
	private String busName;
	private int seatCount;
	private String picture;
	/**
	 * Comes from the settings key user_id, with "0" as the default, and is set only for user type
	 * 3.
	 */
	private String userId;
	/**
	 * Shown by submit just before the request is sent.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set only in read-only mode, from the CommentForCar extra.
	 */
	private CarComment carComment;
	private final int commentType = 1;
	Boolean canSubmit = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new CommentMessageHandler(this);

	/**
	 * 点评基本信息
	 */
	private void fillCarInfo(CarComment comment) {
		// 设置照片
		getAq().id(R.id.iv_bus).image(
				AppUtility.getAppMiniFileUrl(comment.getPicture()));
		// 车辆名称
		String carName = comment.getBusName();
		// Keeps the text before the first "(", so "X(Y)" becomes "X". The stored name must contain
		// "(": otherwise indexOf returns -1 and substring(0, -1) throws.
		carName = carName.substring(0, carName.indexOf("("));
		getAq().id(R.id.tv_name).text(carName);
		// 设置座位数
		getAq().id(R.id.tv_reserve_car_people_num).text(""
				+ comment.getSeatCount() + getString(R.string.zuo));
		commentInput.setText(comment.getContent());
		// The stored ratings go straight to the bars, which stay non-editable in this mode.
		getAq().id(R.id.rb_overall_comments).rating(comment.getOverallComments());
		getAq().id(R.id.rb_service_attitude).rating(comment.getServiceAttitude());
		getAq().id(R.id.rb_safety_factor).rating(comment.getSafetyFactor());
		getAq().id(R.id.rb_overall_condition).rating(comment.getOverallCondition());
	}

	/**
	 * 提交评价
	 */
	private void submitComment(String content, Integer ratingCondition,
			Integer ratingServiceAttitude, Integer ratingSafeFactor,
			Integer ratingOverallComments) {
		// Argument order is condition, service attitude, safety, overall, which differs from the
		// order in which submit reads the bars.
		CommentCallback callback = new CommentCallback(this);
		ApiClient.saveBusComment(rentOrderId, busId, userId, content, ratingCondition,
				ratingServiceAttitude, ratingSafeFactor, ratingOverallComments,
				callback);
	}

	/**
	 * 验证评论星级
	 */
	private boolean checkRatingSelected(int ratingValue) {
		// A value of 0 means the bar was left unset, and a toast then asks for all ratings.
		if (ratingValue > 0) {
			return true;
		} else {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.please_coment_all));
			return false;
		}
	}

	private void initViews() {
		// 设置页面标题
		getAq().id(R.id.tv_title).text(R.string.evaluation);
		getAq().id(R.id.btn_back).visible();
		// The seat text starts as 35 plus the seat unit; issue mode and fillCarInfo both overwrite
		// it.
		getAq().id(R.id.tv_reserve_car_people_num).text("" + 35
				+ getString(R.string.zuo));
		// 设置评分为0
		getAq().id(R.id.rb_overall_comments).rating(0);
		getAq().id(R.id.rb_service_attitude).rating(0);
		getAq().id(R.id.rb_overall_condition).rating(0);
		getAq().id(R.id.rb_safety_factor).rating(0);
		commentInput = ((EditText) findViewById(R.id.et_comments));
		int role = UserSession.getInstance().getUserType();
		Intent intent = getIntent();
		// Only type 3 can submit. The action extra must be non-null here, because equals is called
		// on it.
		if (role == 3) {
			getAq().id(R.id.rl_submit).visibility(View.VISIBLE);
			// 发起点评
			if (intent.getStringExtra("action").equals("issue")) {
				busId = intent.getStringExtra("busId");
				// Missing int extras default to 0.
				rentOrderId = intent.getIntExtra("rentOrderId", 0);
				busName = intent.getStringExtra("busName");
				picture = intent.getStringExtra("picture");
				seatCount = intent.getIntExtra("seatCount", 0);
				// 设置照片
				getAq().id(R.id.iv_bus).image(AppUtility
						.getAppMiniFileUrl(picture));
				// 车辆名称
				getAq().id(R.id.tv_name).text(busName);
				// 设置座位数
				getAq().id(R.id.tv_reserve_car_people_num).text(""
						+ seatCount + getString(R.string.zuo));
				// The bars become editable only in issue mode.
				getAq().id(R.id.rb_overall_comments).getRatingBar()
						.setIsIndicator(false);
				getAq().id(R.id.rb_service_attitude).getRatingBar()
						.setIsIndicator(false);
				getAq().id(R.id.rb_safety_factor).getRatingBar()
						.setIsIndicator(false);
				getAq().id(R.id.rb_overall_condition).getRatingBar()
						.setIsIndicator(false);
			} else {
				// 查看点评
				getAq().id(R.id.rl_submit).visibility(View.GONE);
				// In read-only mode the text field can neither take focus nor be edited.
				commentInput.setFocusable(false);
				commentInput.setEnabled(false);
				commentInput.setFocusableInTouchMode(false);
				carComment = (CarComment) intent
						.getSerializableExtra("CommentForCar");
				fillCarInfo(carComment);
			}
			// Read in both type-3 branches; a missing setting gives "0".
			userId = SettingsManager.getInstance().getString(getContext(),
					"user_id", "0");
		} else {
			getAq().id(R.id.rl_submit).visibility(View.GONE);
			commentInput.setFocusable(false);
			commentInput.setEnabled(false);
			commentInput.setFocusableInTouchMode(false);
			carComment = (CarComment) intent
					.getSerializableExtra("CommentForCar");
			fillCarInfo(carComment);
		}
	}

	private void initListeners() {
		getAq().id(R.id.layout_left)
				.clicked(new CommentCloseClickListener(this));
		getAq().id(R.id.rl_submit)
				.clicked(new CommentSubmitClickListener(this));
	}

	/**
	 * Checks run in this order: non-empty text, a trimmed length of 5 to 200, then all four
	 * ratings above 0. Only when all of them pass is the progress dialog shown and the request
	 * sent. For example, "good" has 4 characters, so it gets the too-short toast and nothing is
	 * sent.
	 */
	final void submit() {
		AppConfig.log(getString(R.string.submit));
		String commentContent = commentInput.getText().toString().trim();
		// 评论值
		float ratingOverComments = getAq()
				.id(R.id.rb_overall_comments).getRatingBar().getRating();
		// Ratings are truncated to whole numbers, so 3.5 becomes 3 and 0.5 becomes 0, which counts
		// as unrated.
		Integer ratingOverallComments = (int) ratingOverComments;
		// 服务态度
		float ratingAttitude = getAq().id(R.id.rb_service_attitude)
				.getRatingBar().getRating();
		Integer ratingServiceAttitude = (int) ratingAttitude;
		// 安全系数
		float ratingSecurity = getAq().id(R.id.rb_safety_factor)
				.getRatingBar().getRating();
		Integer ratingSafeFactor = (int) ratingSecurity;
		// 车辆状况
		float ratingCarStatus = getAq().id(R.id.rb_overall_condition)
				.getRatingBar().getRating();
		Integer ratingCondition = (int) ratingCarStatus;
		// 评价
		if (AppUtility.isValidString(commentContent)) {
			if (commentContent.length() < 5) {
				AppUtility.showToastMessage(getContext(),
						getString(R.string.please_input_not_less, 5));
			} else if (commentContent.length() > 200) {
				AppUtility.showToastMessage(getContext(),
						getString(R.string.please_input_not_more, 200));
			} else {
				// && stops at the first unset rating, so only one toast appears.
				if (checkRatingSelected(ratingOverallComments)
						&& checkRatingSelected(ratingServiceAttitude)
						&& checkRatingSelected(ratingSafeFactor)
						&& checkRatingSelected(ratingCondition)) {
					progressDialog = ProgressDialog.show(getContext(), "",
							getString(R.string.data_is_commiting));
					submitComment(commentContent, ratingCondition,
							ratingServiceAttitude, ratingSafeFactor,
							ratingOverallComments);
				}
			}
		} else {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.please_input_comment));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first because initViews and initListeners look up views in this
		// layout.
		setContentView(R.layout.activity_user_comment);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("UserCommentActivity", "onDestory");
	}
}
