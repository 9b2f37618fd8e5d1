/*
 * Changes the signed-in user's password. onCreate wires three ClearContentEditText wrappers as
 * masked password inputs. modifyPasswd reads and trims them, validates them and replaces the old
 * and new passwords with their MD5 values. When the input is valid, it shows a progress dialog and
 * sends both values with the stored user id through ApiClient to ModifyPasswordRequestCallback,
 * which is given this activity.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.ClearContentEditText;

public class ModifyPasswordActivity extends BaseActivity {

	String logTag = ModifyPasswordActivity.class.getSimpleName();
	private String newPassword;
	private String confirmPassword;
	private String oldPassword;
	ProgressDialog loadingDialog;
	private EditText confirmPasswordEdit;
	private EditText newPasswordEdit;
	private EditText oldPasswordEdit;

	@SuppressLint("HandlerLeak")
	Handler handler = new ModifyPasswordHandler(this);

	/**
	 * Checks in a fixed order and shows a toast only for the first failure. Old, new and confirm
	 * must be non-empty, new must equal confirm, and new must have at least 6 characters, so
	 * "abc12" fails on length. Returns true only when every check passes.
	 */
	private boolean validateInput(String oldPw, String newPw, String conPw) {
		if (!AppUtility.isValidString(oldPw)) {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.please_input_old_password));
		} else if (!AppUtility.isValidString(newPw)) {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.please_input_new_password));
		} else if (!AppUtility.isValidString(conPw)) {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.please_again_input_new_password));
		} else if (!newPw.equals(conPw)) {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.password_not_same));
		} else if (newPw.length() < 6) {
			AppUtility
					.showToastMessage(
							getContext(),
							getString(R.string.new_password_length_not_less_6));
		} else {
			return true;
		}
		return false;
	}

	private void initViews() {
		getAq().id(R.id.tv_title).text(R.string.modify_passwd);
		getAq().id(R.id.btn_back).visible();
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(new ModifyPasswordBackListener(this));
	}

	private void changePassword() {
		ApiClient
				.updatePassWord(SettingsManager
						.getInstance().getString(this, "user_id", "0"),
						oldPassword, newPassword,
						new ModifyPasswordRequestCallback(this));
	}

	public void modifyPasswd(View view) {
		Logger.debug(logTag, "重置密码");
		// Because of the trimming, leading or trailing spaces are never part of the checked or
		// sent password.
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		oldPassword = oldPasswordEdit.getText().toString().trim();
		boolean valid = validateInput(oldPassword, newPassword, confirmPassword);
		// The fields are overwritten with their MD5 values, so changePassword sends hashes;
		// confirmPassword is used only for validation.
		oldPassword = AppUtility.md5(oldPassword);
		newPassword = AppUtility.md5(newPassword);

		if (valid) {
			loadingDialog = ProgressDialog.show(getContext(), null,
					getString(R.string.data_is_commiting));
			changePassword();
		}
		// The keyboard is hidden whether or not the input was valid.
		hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);

		// Each wrapper is set up the same way: a focus listener, its inner EditText, a hint and
		// 128 passed to applyStyle, then a text-password input type that masks the typed
		// characters.
		ClearContentEditText contentEdit = (ClearContentEditText) findViewById(R.id.et_old_password);
		contentEdit.setupFocusListener();
		oldPasswordEdit = contentEdit.getEditText();
		ClearContentEditText.applyStyle(getContext(),
				oldPasswordEdit, getContext().getString(R.string.old_password),
				128);
		oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		ClearContentEditText contentEdit2 = (ClearContentEditText) findViewById(R.id.et_new_password);
		contentEdit2.setupFocusListener();
		newPasswordEdit = contentEdit2.getEditText();
		ClearContentEditText.applyStyle(getContext(),
				newPasswordEdit, getContext().getString(R.string.new_password),
				128);
		newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		ClearContentEditText contentEdit3 = (ClearContentEditText) findViewById(R.id.et_again_new_password);
		contentEdit3.setupFocusListener();
		confirmPasswordEdit = contentEdit3.getEditText();
		ClearContentEditText.applyStyle(getContext(),
				confirmPasswordEdit, getContext()
						.getString(R.string.confirm_password),
				128);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		

		initViews();
		bindListeners();
	}
}
