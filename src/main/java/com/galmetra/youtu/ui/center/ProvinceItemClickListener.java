/*
 * Handles a tap in the province choice dialog of the push settings screen. It stores the
 * province's region id and name on the activity, then commits the province directly or loads its
 * cities, depending on the region type. The dialog is dismissed in every case.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.Region;
import com.galmetra.youtu.widget.ChoiceDialog;

import java.util.List;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
   final PushSettingActivity activity;
   private final List provinceNames;
   private final ChoiceDialog dialog;

   ProvinceItemClickListener(PushSettingActivity activity, List names, ChoiceDialog provinceDialog) {
      this.activity = activity;
      this.provinceNames = names;
      this.dialog = provinceDialog;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // regionId holds the province id at first. loadCities uses it, and a later city pick
      // replaces it.
      this.activity.regionId = ((Region)this.activity.provinceList.get(position)).getRegionId();
      this.activity.selectedProvinceName = (String)this.provinceNames.get(position);
      String provinceType = ((Region)this.activity.provinceList.get(position)).getType();
      // Type "1" shows the province name followed by the city string and commits the province id
      // right away. Type "3" shows only the province name and commits. Any other type fetches the
      // cities, and the city dialog finishes the commit.
      if(provinceType.equals("1")) {
         // Clears nothing: selectedCityName from an earlier pick stays and is saved by handler case
         // 2.
         this.activity.query.id(R.id.tv_address_city).text(new StringBuilder(String.valueOf(this.activity.selectedProvinceName)).append(this.activity.getString(R.string.city)).toString());
         this.activity.commitRegion();
      }
      else if(provinceType.equals("3")) {
         this.activity.query.id(R.id.tv_address_city).text(this.activity.selectedProvinceName);
         this.activity.commitRegion();
      }
      else {
         this.activity.loadCities(this.activity.regionId);
      }

      // The dialog closes in all three branches, including while the city request is still
      // running.
      this.dialog.dismiss();
   }
}
