/*
 * Shows the personal center menu, whose entries lead to password change, vehicle and personal
 * management, settings, feedback, an update check, about and logout. It extends Activity directly,
 * so onCreate sets context, query and username itself before initViews and bindClicks use them. It
 * then checks for an update at once. The update fields and loadingDialog are package-private for
 * the handler and listener objects given this activity.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;

public class CenterActivity extends Activity {

	String logTag = CenterActivity.class.getName();
	Context context;
	AQuery query;

	private String username;

	/**
	 * Update-check state shared with the handler and the listeners; updateMessage starts empty and
	 * is the text showUpdateDialog displays.
	 */
	boolean isManualCheck = false;
	boolean hasUpdate = false;
	String updateUrl;
	String updateMessage = "";
	ProgressDialog loadingDialog;
	private int userType;

	@SuppressLint("HandlerLeak")
	Handler handler = new CenterMessageHandler(this);

	/**
	 * The close button goes to CenterCancelListener, and the neutral button hands the url to
	 * UpdateDownloadConfirmListener.
	 */
	final void showUpdateDialog(String url) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.now_update)
				.setMessage(updateMessage)
				.setNegativeButton(R.string.close, new CenterCancelListener(this))
				.setNeutralButton(R.string.define,
						new UpdateDownloadConfirmListener(this, url)).create().show();
	}

	private void bindClicks() {
		query.id(R.id.rl_modify_passwd).clicked(new ModifyPasswordClickListener(this));
		query.id(R.id.rl_vehicle_management).clicked(new CarManagementClickListener(this));
		query.id(R.id.rl_personal_information_management).clicked(new PersonalManagementClickListener(this));
		query.id(R.id.rl_system_setting).clicked(new SettingClickListener(this));
		query.id(R.id.rl_feed_back).clicked(new FeedbackClickListener(this));
		query.id(R.id.rl_check_for_update).clicked(new VersionCheckClickListener(this));
		query.id(R.id.rl_about).clicked(new AboutClickListener(this));
		query.id(R.id.rl_safety_exit).clicked(new ExitClickListener(this));
	}

	final void checkUpdate() {
		ApiClient.detectionUpdates(new CenterRequestCallback(this));
	}

	final void logout() {
		loadingDialog = ProgressDialog.show(context, null,
				getString(R.string.exiting));
		// Logout sends the stored username, which falls back to "0" when none is saved.
		ApiClient.outSystem(username,
				new CenterEmptyCallback(this));
	}

	public void initViews() {
		userType = UserSession.getInstance()
				.getUserType();
		// 3: common user, no vehicle management
		if (userType == 3) {
			query.id(R.id.tv_title).text(R.string.usertype_common);
			query.id(R.id.rl_vehicle_management).visibility(View.GONE);
		} else {
			query.id(R.id.tv_title).text(R.string.usertype_driver);
		}
		// Unlike the other screens, the left header area gets no listener here and is made not
		// clickable.
		query.id(R.id.layout_left).clickable(false);

		String version = AppUtility.getAppVersion(context);
		// Same split as on the About screen: the text after the first '+', or the whole version
		// when there is no '+'.
		String name = version
				.substring(version.indexOf("+") + 1, version.length());

		query.id(R.id.tv_version_name).text("V " + name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);

		context = this;
		query = new AQuery(this);
		username = SettingsManager.getInstance().getString(context,
				"username", "0");

		initViews();
		bindClicks();
		checkUpdate();
	}
}
