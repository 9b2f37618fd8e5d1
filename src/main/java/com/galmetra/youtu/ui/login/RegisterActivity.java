/*
 * Registers a new account. The user enters a phone, a verification code and a password twice, and
 * picks a user type from a radio group. Validation checks each field in order and requires a
 * nonzero type. Registration sends the password pair and the code with PushReceiver.clientId, and
 * loginWithDevice signs in with the device OS and app version. As in ForgetPasswordActivity, a
 * handler, countdown state (countdownMillis of 60000 and canSend) and an SmsObserver tie
 * verification messages to this activity, and helper listener and callback classes act on its
 * package-visible fields.
 */
package com.galmetra.youtu.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.server.PushReceiver;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DeviceInfo;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.ClearContentEditText;

public class RegisterActivity extends Activity {
    ProgressDialog progressDialog;
    AQuery query;
    Context context;
    String tag = RegisterActivity.class.getSimpleName();
    EditText phoneEdit, passwordEdit, confirmEdit, verificationEdit;
    String phone, password, confirmPassword, verificationCode;
    /**
     * Starts at 0, which validateInput rejects, so a type has to be chosen through the radio group
     * before registering.
     */
    Integer userType = 0;
    private SmsObserver smsObserver;
    private RadioGroup typeGroup;
    long countdownMillis = 60000;
    boolean canSend = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new RegisterHandler(this);
    Runnable countdownRunnable = new RegisterCountdownTask(this);
    private void initViews() {
        query.id(R.id.tv_title).text(R.string.register_title);
        query.id(R.id.btn_back).visible();

        typeGroup = (RadioGroup)findViewById(R.id.my_radiogroup);
        // The type listener, back listener, submit listener and code listener each receive this
        // activity and work through its fields.
        typeGroup.setOnCheckedChangeListener(new UserTypeCheckListener(this));
        query.id(R.id.layout_left).clicked(new RegisterBackClickListener(this));

        query.id(R.id.register_btn).clicked(new RegisterSubmitListener(this));
        query.id(R.id.get_verification).clicked(new VerifyCodeListener(this));
    }

    final void requestVerificationCode(String phone) {
        // Type 0 requests a code for registration; the reset screen uses 1.
        ApiClient.getCheck(phone, 0, new RegisterVerificationCallback(this));
    }

    /**
     * Sends both the password and its confirmation along with the push client id taken from
     * PushReceiver at call time.
     */
    final void registerUser(String phone, Integer userType, String password, String confirmPassword, String verificationCode) {
        ApiClient.registrationUser(phone, userType, password, confirmPassword,
                verificationCode, PushReceiver.clientId, new RegisterResultCallback(RegisterActivity.this));
    }

    final void loginWithDevice(String phone, String password) {
        DeviceInfo deviceInfo=new DeviceInfo(RegisterActivity.this);
        deviceInfo.loadDeviceInfo();
        ApiClient.signUserwithNums(phone, password,
                "Android" + deviceInfo.getOsVersion(), deviceInfo.getAppVersion(), new RegisterSignInCallback(RegisterActivity.this));
    }

    /**
     * The confirmation comes before the password in the parameter list, so callers must keep that
     * order. The length rule applies to psw. Example: a 5-character psw stops at the length toast,
     * and type is checked last.
     */
    final boolean validateInput(String phone, String confirmPsw, String psw, int type) {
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
            AppUtility.showToastMessage(context, getString(R.string.please_input_new_password));
        }
        else if(!psw.equals(confirmPsw)){
            AppUtility.showToastMessage(context, getString(R.string.password_not_same));
        }
        else if(type == 0){
            AppUtility.showToastMessage(context, getString(R.string.please_input_type));
        }
        else validate = true;
        return validate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        query = new AQuery(this);
        context = this;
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

        temp = (ClearContentEditText) findViewById(R.id.et_pwd);
        temp.setupFocusListener();
        /* 设置输入类型 */
        passwordEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context, passwordEdit,
                context.getString(R.string.set_password), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        temp = (ClearContentEditText) findViewById(R.id.et_repwd);
        temp.setupFocusListener();
        /* 设置输入类型 */
        confirmEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context, confirmEdit,
                context.getString(R.string.confirm_password), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        initViews();
        // Registered after initViews, with descendant URIs included, and paired with the
        // unregister in onDestroy.
        smsObserver = new SmsObserver(this, handler);
        getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true, smsObserver);
    }


    @Override
    protected void onDestroy() {
        Logger.debug(tag, "onDestroy");
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
    }
}
