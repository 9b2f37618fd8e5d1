/*
 * Signs a user in with an 11-digit phone number and a password, once the service-terms checkbox is
 * ticked. onCreate initializes the push SDK and styles the input fields, and initViews prefills
 * the last saved username and routes the buttons to onClick. A valid login shows a progress
 * dialog, hashes the password with MD5 and calls the sign-in API with the device OS and app
 * version. LoginResultCallback and LoginHandler receive this activity to act on the result. The
 * forgot-password and register screens start with request code 414, and when either returns
 * RESULT_OK this activity finishes.
 */
package com.galmetra.youtu.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DeviceInfo;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.ClearContentEditText;

public class LoginActivity extends Activity implements View.OnClickListener{
    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Shown during the sign-in request and package-visible so the result classes given this
     * activity can reach it.
     */
    ProgressDialog progressDialog;
    private String username;
    private String password;
    private CheckBox agreeCheckBox;
    private TextView protocolView;
    private String tag = LoginActivity.class.getName();
    Context context;

    /**
     * Receives messages on the main thread for this activity; LoginHandler is given the activity
     * when it is built.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new LoginHandler(this);


    private void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.login);
        agreeCheckBox = (CheckBox) findViewById(R.id.login_cb);

        // Prefills the last saved username, defaulting to an empty field.
        String lastUsername = SettingsManager.getInstance().getString(context, "username", "");
        usernameEdit.setText(lastUsername);

        ((TextView)findViewById(R.id.login_button)).setOnClickListener(this);
        Button forgetBtn = (Button) findViewById(R.id.login_btn_forget);
        Button registerBtn = (Button) findViewById(R.id.login_btn_register);

        // Ticked by default, so validation only fails on this check if the user unticks it.
        agreeCheckBox.setChecked(true);

        forgetBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        protocolView = (TextView) findViewById(R.id.service_protocol);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on next.
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
        protocolView.setOnClickListener(new ProtocolClickListener(this));

    }

    /**
     * Checks run in order and only the first failure is toasted. For example, a 10-digit entry
     * stops at the wrong-number message, and an unticked box is reported only after the phone and
     * password pass.
     */
    private boolean validateInput(String phone, String password) {
        boolean validate = false;
        if(!AppUtility.isValidString(phone)){
            AppUtility.showToastMessage(context, getString(R.string.input_phone_number));
        }
        else if(phone.length() != 11){
            AppUtility.showToastMessage(context, getString(R.string.input_rignt_phone_numbers));
        }
        else if(!AppUtility.isValidString(password)){
            AppUtility.showToastMessage(context, getString(R.string.input_password));
        }
        else if(!agreeCheckBox.isChecked()){
            AppUtility.showToastMessage(context, getString(R.string.please_read_login_agree));
        }
        else validate = true;
        return validate;
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loginRequest(String phone, String password) {
        DeviceInfo deviceInfo=new DeviceInfo(this);
        deviceInfo.loadDeviceInfo();
        ApiClient.signUserwithNums(phone, password,
                "Android" + deviceInfo.getOsVersion(), deviceInfo.getAppVersion(), new LoginResultCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 414 is shared by the forgot-password and register launches, so a successful result from
        // either closes the login screen too.
        if (resultCode == RESULT_OK && requestCode == 414) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if(validateInput(username,password)){
                    // A rapid repeat tap only shows a toast; no dialog appears and no request is
                    // sent.
                    if(AppUtility.isFastClick())
                        AppUtility.showToastMessage(context, getString(R.string.click_less));
                    else {
                        progressDialog = ProgressDialog.show(context, "", getString(R.string.user_is_loading));
                        // The stored plain password is replaced by its hash before it is sent.
                        password = AppUtility.md5(password);
                        loginRequest(username, password);
                    }
                }
                // Runs whether or not validation passed, so the keyboard also closes after an
                // error toast.
                hideKeyboard();
                break;
            case R.id.login_btn_forget:
                Intent forgetIntent = new Intent(context, ForgetPasswordActivity.class);
                username = usernameEdit.getText().toString().trim();
                // Only an 11-character entry is forwarded; otherwise ForgetPasswordActivity falls
                // back to the saved username.
                if(username.length()==11)
                    forgetIntent.putExtra("phone", username);
                startActivityForResult(forgetIntent, 414);
                break;
            case R.id.login_btn_register:
                Intent registerIntent = new Intent();
                registerIntent.setClass(context, RegisterActivity.class);
                startActivityForResult(registerIntent, 414);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Logger.debug(tag, "initializing sdk...");
        // Initialized with the application context rather than this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
        context = this;

        ClearContentEditText temp = (ClearContentEditText) findViewById(R.id.login_username);
        temp.setupFocusListener();
        usernameEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context,usernameEdit, context.getString(R.string.login_username),
                EditorInfo.TYPE_CLASS_PHONE);

        temp = (ClearContentEditText) findViewById(R.id.login_password);
        temp.setupFocusListener();
        passwordEdit = temp.getEditText();
        ClearContentEditText.applyStyle(context, passwordEdit,
                context.getString(R.string.login_password), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        // Combines the password variation with TYPE_CLASS_TEXT so the field is masked.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs the destruction; the activity holds no observer or receiver to release.
        Logger.info("LoginActivity","onDestory");
    }

}
