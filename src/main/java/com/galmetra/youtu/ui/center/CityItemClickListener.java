/*
 * Handles a tap in the city choice dialog of the push settings screen. It records the chosen
 * city's region id and name on the activity, shows province and city in the address label, sends
 * the region through commitRegion, and closes the dialog.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.Region;
import com.galmetra.youtu.widget.ChoiceDialog;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {
   final PushSettingActivity activity;
   private final List cityNames;
   private final ChoiceDialog dialog;

   CityItemClickListener(PushSettingActivity activity, List names, ChoiceDialog cityDialog) {
      this.activity = activity;
      this.cityNames = names;
      this.dialog = cityDialog;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // regionId is overwritten with the city id, so the commit sends the city.
      this.activity.regionId = ((Region)this.activity.cityList.get(position)).getRegionId();
      // The same position indexes both activity.cityList and cityNames, so the two lists must be
      // built in the same order or the id and the name will disagree.
      this.activity.selectedCityName = (String)this.cityNames.get(position);
      // The label reads as the province name, then a fixed suffix and a space, then the city name.
      this.activity.query.id(R.id.tv_address_city).text(new StringBuilder(String.valueOf(this.activity.selectedProvinceName)).append("\u7701 ").append(this.activity.selectedCityName).toString());
      this.activity.commitRegion();
      this.dialog.dismiss();
   }
}
