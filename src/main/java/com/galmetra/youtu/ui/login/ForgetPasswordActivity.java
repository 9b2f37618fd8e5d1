/*
 * Lets a user reset a forgotten password by phone. The screen prefills the phone, requests a
 * verification code, validates the new password pair, hashes it with MD5 and submits it with the
 * code. Helper classes such as the handler, the countdown task, the click listeners and the API
 * callbacks receive this activity and work through its package-visible fields. An SmsObserver
 * registered in onCreate and unregistered in onDestroy watches the SMS content URI and reports to
 * the handler. loginWithDevice signs in with a phone and password plus the device OS and app
 * version.
 */
package com.galmetra.youtu.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DeviceInfo;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.ClearContentEditText;

public class ForgetPasswordActivity extends Activity {

    Context context;
    AQuery query;
    /**
     * Shown in modifyPasswd while the reset request is pending; kept package-visible so the helper
     * classes given this activity can reach it.
     */
    ProgressDialog progressDialog;
    String tag = ForgetPasswordActivity.class.getSimpleName();
    /**
     * Filled from the inputs in modifyPasswd. After validation passes, newPassword holds the MD5
     * hash, so resetPassword sends the hash rather than the typed text.
     */
    String phone;
    String newPassword;
    private String verificationCode;

    EditText phoneEdit, verificationEdit;
    private EditText newPasswordEdit, confirmPasswordEdit;
    private SmsObserver smsObserver;

    private String confirmPassword;

    /**
     * 60000 ms, which is 60 seconds. Together with canSend it is countdown state for the
     * verification button, shared with the countdown task and click listener that receive this
     * activity.
     */
    long countdownMillis = 60000;
    boolean canSend = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new ForgetPasswordHandler(this);
    Runnable countdownRunnable = new ForgetPasswordCountdownTask(this);

    private void initViews() {
        // The phone extra, which LoginActivity adds only for an 11-character entry, takes
        // precedence over the saved username.
        String username = SettingsManager.getInstance().getString(context, "username", "");
        if(getIntent().hasExtra("phone")) {
        	username = getIntent().getStringExtra("phone");
        }
        phoneEdit.setText(username);

        query.id(R.id.tv_title).text(R.string.reset_password);
        query.id(R.id.btn_back).visible();
    }

    final void requestVerificationCode(String phone) {
        // Uses type 1 for this reset flow; RegisterActivity asks with type 0.
        ApiClient.getCheck(phone, 1, new ForgetPasswordVerificationCallback(this));
    }

    final void loginWithDevice(String phone, String password) {
        DeviceInfo deviceInfo=new DeviceInfo(this);
        deviceInfo.loadDeviceInfo();
        ApiClient.signUserwithNums(phone, password,
                "Android" + deviceInfo.getOsVersion(), deviceInfo.getAppVersion(), new ForgetPasswordSignInCallback(this));
    }

    /**
     * Checks run in order and only the first failure is shown as a toast. For example, a 10-digit
     * phone stops at the wrong-number message and the passwords are never examined. The result is
     * true only when every check passes.
     */
    private boolean validateInput(String phone, String psw, String confirmPsw) {
        boolean validate = false;
        if(!AppUtility.isValidString(phone)){
            AppUtility.showToastMessage(context, getString(R.string.input_phone_number));
        }
        else if(phone.length() != 11){
            AppUtility.showToastMessage(context, getString(R.string.input_rignt_phone_numbers));
        }
        else if(!AppUtility.isValidString(psw)){
            AppUtility.showToastMessage(context, getString(R.string.input_password));
        }
        else if(psw.length()<6){
            AppUtility.showToastMessage(context, getString(R.string.new_password_length_not_less_6));
        }
        else if(!AppUtility.isValidString(confirmPsw)){
            AppUtility.showToastMessage(context, getString(R.string.please_again_input_new_password));
        }
        else if(!psw.equals(confirmPsw)){
            AppUtility.showToastMessage(context, getString(R.string.password_not_same));
        }
        else validate = true;
        return validate;
    }
    private void bindClickListeners() {
        query.id(R.id.layout_left).clicked(new ForgetPasswordBackClickListener(this));
        query.id(R.id.get_verification).clicked(new ForgetPasswordVerificationClickListener(this));
    }


    private void resetPassword() {
        // Sends the phone, the hashed password and the verification code taken from the fields
        // that modifyPasswd filled.
        ApiClient.forgetPassWord(phone, newPassword, verificationCode,
                new PasswordResetCallback(this));
    }
    public void modifyPasswd(View v) {
        Logger.debug(tag, "reset password");
        // Inputs are trimmed, so surrounding spaces do not count toward the 11-digit and
        // 6-character length rules.
        phone = phoneEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        verificationCode = verificationEdit.getText().toString().trim();
        if(validateInput(phone, newPassword, confirmPassword)){
            // The dialog appears before the request is sent. The plain password is then
            // overwritten by its MD5 hash, and the validation above used the unhashed length.
            progressDialog = ProgressDialog.show(context, null, getString(R.string.data_is_commiting));
            newPassword = AppUtility.md5(newPassword);
            resetPassword();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        context = this;
        query = new AQuery(this);

        // Each ClearContentEditText wraps an EditText: the focus listener is set up first, then
        // the inner field is taken out and styled.
        ClearContentEditText temp = (ClearContentEditText) findViewById(R.id.et_phone);
        temp.setupFocusListener();
        /* 设置输入类型 */
        phoneEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context,phoneEdit, context.getString(R.string.register_hint),
                EditorInfo.TYPE_CLASS_PHONE);

        temp = (ClearContentEditText) findViewById(R.id.et_verification);
        temp.setupFocusListener();
        /* 设置输入类型 */
        verificationEdit = temp.getEditText();

        ClearContentEditText.applyStyle(context, verificationEdit, context.getString(R.string.verification), EditorInfo.TYPE_CLASS_TEXT);

        temp = (ClearContentEditText) findViewById(R.id.et_new_password);
        temp.setupFocusListener();
        /* 设置输入类型 */
        newPasswordEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context, newPasswordEdit, context.getString(R.string.new_password), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        // Sets the full input type, because a password variation only has meaning when combined
        // with TYPE_CLASS_TEXT.
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        temp = (ClearContentEditText) findViewById(R.id.et_again_new_password);
        temp.setupFocusListener();
        confirmPasswordEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context, confirmPasswordEdit, context.getString(R.string.confirm_password), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Runs after every inner EditText is assigned, since initViews writes into phoneEdit.
        initViews();
        bindClickListeners();

        smsObserver = new SmsObserver(this, handler);
        // The true flag also reports changes under descendant URIs of SMS_URI.
        getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true, smsObserver);
    }


    @Override
    protected void onDestroy() {
        Logger.debug(tag, "onDestroy");
        super.onDestroy();
        // Pairs with the registration in onCreate so the observer stops delivering to this
        // activity once it is destroyed.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

}
