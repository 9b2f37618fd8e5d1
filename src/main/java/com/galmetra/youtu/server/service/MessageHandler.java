/*
 * Processes, on the handler's thread, the results that the service's API and download callbacks
 * post. Code 1 marks a downloaded picture in AnnouncementManager, and code 2 hands announcement
 * JSON to YtService.onAnnouncementReceived. Codes 3 to 5 parse an API response and store its data
 * in CarDataCache as vehicle brands, seat numbers or vehicle types. Other codes, such as -1 and
 * -2, match no case and are ignored.
 */
package com.galmetra.youtu.server.service;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.AnnouncementManager;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
	final YtService service;

	MessageHandler(YtService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		String str;

		switch (msg.what) {
		case 1:
			str = msg.obj.toString();
			AnnouncementManager.getInstance().updateState(str, true);

			break;
		case 2:
			str = msg.obj.toString();
			service.onAnnouncementReceived(str);

			break;
		case 3:
			str = msg.obj.toString();
			Logger.log("YtService", "vehicleBrandStr:" + str);

			try {
				JSONObject jsonObject = new JSONObject(str);
				ApiResponse response = new ApiResponse(jsonObject);
				String data = response.getData();
				// Only a response code of 1 stores data; any other code, or JSON that fails to
				// parse, leaves the cached brands unchanged.
				if (response.getCode() == 1) {
					CarDataCache.getInstance().saveBrands(service.context, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			str = msg.obj.toString();
			Logger.log("YtService", "vehicleSeatStr:" + str);
			try {
				JSONObject jsonObject = new JSONObject(str);
				ApiResponse response = new ApiResponse(jsonObject);
				String data = response.getData();
				// As with brands, only code 1 replaces the cached seat numbers.
				if (response.getCode() == 1) {
					CarDataCache.getInstance().saveSeatNumbers(service.context,
							data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			str = msg.obj.toString();
			Logger.log("YtService", "vehicleTypeStr:" + str);
			try {
				JSONObject jsonObject = new JSONObject(str);
				ApiResponse response = new ApiResponse(jsonObject);
				String data = response.getData();
				// As with brands, only code 1 replaces the cached vehicle types.
				if (response.getCode() == 1) {
					CarDataCache.getInstance().saveVehicleTypes(
							service.context, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
