/*
 * Screen for push settings: an on/off switch and a push region chosen first as a province and then
 * as a city. onCreate sets context and AQuery and reads user_id, then initViews uses the stored
 * is_push and push_region_name values to set the switch and the city label. Region lists are
 * fetched through ApiClient while a progress dialog shows, and showRegionPicker builds a
 * three-column ChoiceDialog from them. commitRegion and commitPushSwitch send the current regionId
 * and pushEnabled for userId. The listener and callback classes are all built with this activity.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.entity.Region;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.ChoiceDialog;
import com.galmetra.youtu.widget.SlipButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 推送设置. 
 */
public class PushSettingActivity extends Activity {

    String TAG = PushSettingActivity.class.getSimpleName();

    /**
     * Each request method replaces this, so only the most recent dialog is held.
     */
    ProgressDialog progressDialog;

    Context context;

    AQuery query;

    /**
     * Raw list whose elements showRegionPicker casts to Region; cityList is used the same way.
     */
    List provinceList = new ArrayList();

    List cityList = new ArrayList();

    String selectedProvinceName;

    String selectedCityName;

    /**
     * Id sent by commitRegion.
     */
    int regionId;

    /**
     * Push switch state, 1 on or 0 off, sent by commitPushSwitch.
     */
    int pushEnabled;

    private SlipButton pushSwitch;

    /**
     * Read in onCreate, falling back to "0" when nothing is stored.
     */
    private String userId;

    @SuppressLint("HandlerLeak")
    Handler handler = new PushSettingHandler(this);

    private void initViews() {
        query.id(R.id.tv_title).text(R.string.push_set);
        query.id(R.id.btn_back).visible();
        pushSwitch = (SlipButton) findViewById(R.id.slip_btn);
        // Only a stored 1 checks the switch; a missing key defaults to 0, which leaves it off.
        int isPush = SettingsManager.getInstance().getInt(context, "is_push", 0);
        if (isPush == 1) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }
        String cityName = SettingsManager.getInstance().getString(context, "push_region_name", "");
        // The label is changed only when AppUtility.isValidString accepts the stored name;
        // otherwise the layout's own text stays.
        if (AppUtility.isValidString(cityName)) {
            query.id(R.id.tv_address_city).text(cityName);
        }
    }

    /**
     * type 1 lists provinces and type 2 lists cities. Any other value leaves the dialog without
     * items or a title, but it is still shown.
     */
    void showRegionPicker(int type) {

        final ChoiceDialog choiceDialog = new ChoiceDialog(this);

        switch (type) {

            case 1:
                List provinceNames = new ArrayList();
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceNames.add(((Region) provinceList.get(i)).getRegionName());
                }

                // The names keep list order, so the position of an item in the dialog matches its
                // index in provinceList.
                choiceDialog.bindItems(this, (String[]) provinceNames.toArray(new String[provinceNames.size()]));
                choiceDialog.setOnItemClickListener(new ProvinceItemClickListener(this, provinceNames, choiceDialog));
                choiceDialog.setTitle("省");
                break;

            case 2:
                List cityNames = new ArrayList();
                for (int i = 0; i < cityList.size(); i++) {
                    cityNames.add(((Region) cityList.get(i)).getRegionName());
                }

                // The same ordering holds here: the position of a dialog item equals its index in
                // cityList.
                choiceDialog.bindItems(this, (String[]) cityNames.toArray(new String[cityNames.size()]));
                choiceDialog.setOnItemClickListener(new CityItemClickListener(this, cityNames, choiceDialog));
                choiceDialog.setTitle("市");
                break;
        }

        choiceDialog.setColumnCount(3);
        choiceDialog.show();
    }

    /**
     * The parameter shadows the regionId field, which is left unchanged. PushSettingCityCallback
     * receives the reply.
     */
    void loadCities(Integer regionId) {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_requesting));
        ApiClient.getAllCitiesByCity(regionId, new PushSettingCityCallback(this));
    }

    private void bindListeners() {
        query.id(R.id.layout_left).clicked(new PushSettingBackListener(this));
        query.id(R.id.address_city_layout).clicked(new PushSettingRegionClickListener(this));
        pushSwitch.setOnChangedListener(new PushSettingSwitchListener(this));
    }

    final void loadProvinces() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_requesting));
        // Unlike loadCities, this request takes no region id.
        ApiClient.getAllCitiesByProvince(new PushSettingProvinceCallback(this));
    }

    /**
     * Sends regionId to updatePushRegion while a progress dialog is shown.
     */
    final void commitRegion() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_commiting));
        // The field's value is read at call time, so regionId has to hold the chosen city before
        // this runs.
        ApiClient.pushRegion(userId, Integer.valueOf(regionId), new PushSettingRegionCallback(this));
    }

    /**
     * Sends pushEnabled to setPushEnabled.
     */
    final void commitPushSwitch() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_commiting));
        // pushEnabled is read when this is called, so it must already hold the new switch state.
        ApiClient.whetherOpenPush(userId, Integer.valueOf(pushEnabled), new PushSettingSwitchCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // context must be set before initViews, which reads settings through it.
        context = this;
        AppConfig.init();
        query = new AQuery(this);
        // userId is loaded before the listeners are bound, so the commit methods they may trigger
        // send a real value or "0".
        userId = SettingsManager.getInstance().getString(context, "user_id", "0");
        initViews();
        bindListeners();
    }

}
