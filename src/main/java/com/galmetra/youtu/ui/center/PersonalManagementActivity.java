/*
 * Screen that shows the stored username under a title with a back button. onCreate sets the
 * layout, fills the views, and then binds the back area to PersonalManagementBackListener.
 */
package com.galmetra.youtu.ui.center;

import android.os.Bundle;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.SettingsManager;

/**
 * 描述:个人信息管理页面. 
 */
public class PersonalManagementActivity extends BaseActivity {

    private void initViews() {
        getAq().id(R.id.tv_title).text(R.string.personal_information_management);
        getAq().id(R.id.btn_back).visible();
        // An empty string is shown when no username has been stored.
        String username = SettingsManager.getInstance().getString(this, "username", "");
        getAq().id(R.id.tv_user_name).text(username);
    }

    private void bindListeners() {
        getAq().id(R.id.layout_left).clicked(new PersonalManagementBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_management);
        initViews();
        bindListeners();
    }

}
