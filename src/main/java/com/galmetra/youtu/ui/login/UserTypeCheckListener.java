/*
 * Maps the registration radio group's choice to activity.userType. The common-user button gives 3,
 * and any other checked id, including -1 when the selection is cleared, gives 2.
 */
package com.galmetra.youtu.ui.login;

import android.widget.RadioGroup;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * Define the selection changed listener
 *
 */
class UserTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final RegisterActivity activity;
	
	UserTypeCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		
		Logger.log(activity.tag, "id:" + id);
		
		if (id == R.id.rb_usertype_common) {
			activity.userType = 3;
		} else {
			activity.userType = 2;
		}
		
		Logger.log(activity.tag, "orgId:" + String.valueOf(activity.userType));
	}
}
