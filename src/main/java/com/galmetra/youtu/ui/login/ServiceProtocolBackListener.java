/*
 * Goes back from the service-protocol screen by starting LoginActivity and then finishing the
 * current activity, so the protocol screen is removed from the back stack.
 */
package com.galmetra.youtu.ui.login;

import android.content.Intent;
import android.view.View;

class ServiceProtocolBackListener
  implements View.OnClickListener
{
  ServiceProtocolBackListener(ServiceProtocolActivity activity)
  {
        this.activity = activity;
  }
final ServiceProtocolActivity activity;
  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(activity, LoginActivity.class);
    activity.startActivity(intent);
   activity. finish();
  }
}
