/*
 * Processes every push-setting request result on the activity's handler. The codes are -1 for any
 * error, 0 for the province list, 1 for the city list, 2 for saving the push region, and 3 for the
 * push switch. Cases 0 and 1 fill provinceList and cityList and open the matching picker. Cases 2
 * and 3 store the confirmed choice through SettingsManager. In each reply, ApiResponse code 1
 * counts as success.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.Region;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushSettingHandler extends Handler {
   final PushSettingActivity activity;

   PushSettingHandler(PushSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
         case -1: {
            // All four request callbacks share the -1 case, so it checks that the dialog exists
            // and is showing before dismissing it.
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            // After an error, the lists and stored settings stay as they were.
            AppUtility.showNetworkError(this.activity.context, msg.obj.toString());
            break;
         }
         case 0: {
            this.activity.progressDialog.dismiss();
            String getAllProvinceStr = msg.obj.toString();
            Logger.debug(this.activity.TAG, "getAllProvinceStr:" + getAllProvinceStr);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(getAllProvinceStr));
               // The data field is read before the code check, but it is parsed only when the code
               // is 1.
               String regions = response.getData();
               if(response.getCode() == 1) {
                  PushSettingActivity pushSettingActivity = this.activity;
                  // The parsed list replaces provinceList. PushSettingRegionClickListener then
                  // reuses it and skips a new request while it is non-empty. A break inside the
                  // try leaves the switch and skips handleError.
                  pushSettingActivity.provinceList = Region.parseList(new JSONArray(regions));
                  this.activity.showRegionPicker(1);
                  break;
               }

               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         case 1: {
            this.activity.progressDialog.dismiss();
            String getCitysByProvinceStr = msg.obj.toString();
            Logger.debug(this.activity.TAG, "getCitysByProvinceStr:" + getCitysByProvinceStr);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(getCitysByProvinceStr));
               String regions = response.getData();
               if(response.getCode() == 1) {
                  PushSettingActivity pushSettingActivity = this.activity;
                  // cityList positions are the ones CityItemClickListener uses to pick the city's
                  // region id.
                  pushSettingActivity.cityList = Region.parseList(new JSONArray(regions));
                  this.activity.showRegionPicker(2);
                  break;
               }

               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         case 2: {
            this.activity.progressDialog.dismiss();
            String setPushRegionIdStr = msg.obj.toString();
            Logger.debug(this.activity.TAG, "setPushRegionIdStr:" + setPushRegionIdStr);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(setPushRegionIdStr));
               if(response.getCode() == 1) {
                  AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.setting_success));
                  // Example: province "A" with city "B" gives "A B". If selectedCityName is null,
                  // the result is just "A".
                  StringBuffer regionName = new StringBuffer();
                  regionName.append(this.activity.selectedProvinceName);
                  if(this.activity.selectedCityName != null) {
                     regionName.append(" " + this.activity.selectedCityName);
                  }

                  // What is stored under "push_region_name" is the label text shown on screen, not
                  // regionName. For a type "1" province, the label also carries the city suffix.
                  SettingsManager.getInstance().putString(this.activity.context, "push_region_name", this.activity.query.id(R.id.tv_address_city).getText().toString());
                  // The static SettingActivity.pushRegionName is set to the space-joined name
                  // built above.
                  SettingActivity.pushRegionName = regionName.toString();
                  break;
               }

               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         case 3: {
            this.activity.progressDialog.dismiss();
            String whetherOpenPushStr = msg.obj.toString();
            Logger.debug(this.activity.TAG, "whetherOpenPushStr:" + whetherOpenPushStr);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(whetherOpenPushStr));
               // Only a code-1 reply stores the switch state. A failed reply leaves "is_push"
               // unchanged.
               if(response.getCode() == 1) {
                  AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.setting_success));
                  // pushEnabled here holds the switch state, 1 on or 0 off, set by
                  // PushSettingSwitchListener.
                  SettingsManager.getInstance().putInt(this.activity.context, "is_push", this.activity.pushEnabled);
                  break;
               }

               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
            }
            break;
         }
         default: {
            break;
         }
      }
   }
}
