/*
 * Applies the results of car form requests on the handler's thread, chosen by msg.what: negative
 * codes report network errors, cases 0 to 8 and 10 handle server responses such as save, modify,
 * car load, picture list, brands and seats, and case 9 handles a locally picked image. Response
 * cases parse msg.obj as an ApiResponse, treat code 1 as success and pass any other code's message
 * to handleError, while JSON parse errors are only printed. Results go into shared fields of the
 * form activity (carEntity, imageEntities, imagePaths, imageUrl, ownedCompany), and fillForm or
 * refreshImages then redraws the form.
 */
package com.galmetra.youtu.ui.center;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.androidquery.util.AQUtility;
import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.entity.CarPicture;
import com.galmetra.youtu.entity.DictItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarEditHandler extends Handler {

	final AddOrUpdateCarActivity activity;

	CarEditHandler(AddOrUpdateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject localJSONObject;
		ApiResponse localApiResponse;
		String seatData = "";
		switch (msg.what) {
		default:
			return;
		// -2 reports the error but leaves the progress dialog as it is, unlike -1, which first
		// closes it if it exists and is showing.
		case -2:
			AppUtility.showNetworkError(this.activity.getContext(), msg.obj.toString());
			return;
		case -1:
			if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
				this.activity.progressDialog.dismiss();
			AppUtility.showNetworkError(this.activity.getContext(), msg.obj.toString());
			return;
		case 0:
			// Dismissed without a null check, so progressDialog must already exist when this
			// message arrives; the same holds for cases 2, 4, 5, 6, 8 and 9.
			this.activity.progressDialog.dismiss();
			String saveStr = msg.obj.toString();
			AppConfig.log(saveStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(saveStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					// 保存成功
					AppUtility.showToastMessage(this.activity.getContext(),
							this.activity.getString(R.string.car_save_success));
					this.activity.finish();
					return;
				} else {
					AppUtility.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 1 loads a car for editing: the data field is itself a JSON object string that
		// becomes carEntity, and fillForm copies it into the form.
		case 1:
			String resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				String carData = localApiResponse.getData();
				// Success needs both code 1 and non-empty data; otherwise the server message goes
				// to handleError.
				if ((localApiResponse.getCode() == 1) && (AppUtility.isValidString(carData))) {
					this.activity.carEntity = new BusList(new JSONObject(carData));
					this.activity.fillForm();
					return;
				} else {
					AppUtility.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 2 is the modify counterpart of case 0: success shows the modify toast and closes
		// the form.
		case 2:
			this.activity.progressDialog.dismiss();
			resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					AppUtility.showToastMessage(this.activity.getContext(),
							this.activity.getString(R.string.car_modify_success));
					// RESULT_OK lets the caller know the car was modified.
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 3 fills the picture slots: buildImageEntities is called before the loop, which then
		// writes each picture from the data array into imageEntities.
		case 3:
			resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				String pictureData = localApiResponse.getData();
				if ((localApiResponse.getCode() == 1) && (AppUtility.isValidString(pictureData))) {
					this.activity.buildImageEntities();
					JSONArray localJSONArray = new JSONArray(pictureData);
					int i = 0;
					while (true) {
						if (i < localJSONArray.length()) {
							CarPicture localCarPicture = new CarPicture(
									localJSONArray.getJSONObject(i));
							// Types below 6 fill fixed slots (4 and 5 first, the rest shifted by two); others are appended
							if (localCarPicture.getType() < 6) {
								// For example type 4 goes to index 0, type 5 to index 1, type 0 to
								// index 2 and type 3 to index 5, while type 6 or higher is
								// appended at the end of the list.
								if (4 == localCarPicture.getType() || 5 == localCarPicture.getType())
									this.activity.imageEntities.set(
											localCarPicture.getType() - 4, localCarPicture);
								else
									this.activity.imageEntities.set(localCarPicture.getType() + 2,
											localCarPicture);
							} else {
								this.activity.imageEntities.add(localCarPicture);
							}
						} else {
							// refreshImages runs once, after the whole array has been placed.
							this.activity.refreshImages();
							return;
						}
						i++;
					}
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 4 only shows a success toast or the error; unlike save and modify it leaves the
		// form open.
		case 4:
			this.activity.progressDialog.dismiss();
			resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					AppUtility.showToastMessage(this.activity.getContext(),
							this.activity.getString(R.string.car_apply_check_success));
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// On success cases 5 and 6 call loadCarPictures to fetch the picture list again rather
		// than editing imageEntities in place.
		case 5:
			this.activity.progressDialog.dismiss();
			resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					AppUtility.showToastMessage(this.activity.getContext(),
							this.activity.getString(R.string.car_modify_success));
					this.activity.loadCarPictures();
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		case 6:
			this.activity.progressDialog.dismiss();
			resultStr = msg.obj.toString();
			AppConfig.log(resultStr, new Object[0]);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					AppUtility.showToastMessage(this.activity.getContext(),
							this.activity.getString(R.string.car_add_image_success));
					this.activity.loadCarPictures();
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 7 caches the brand data in CarDataCache, then removes from brandList any entry
		// whose name equals the m_brand string.
		case 7:
			resultStr = msg.obj.toString();
			Logger.debug(this.activity.logTag, "vehicleBrandStr:" + resultStr);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				String brandData = localApiResponse.getData();
				if (localApiResponse.getCode() == 1) {
					CarDataCache.getInstance().saveBrands(this.activity.getContext(), brandData);
					if (this.activity.brandList != null) {
						if (this.activity.brandList.size() > 0)
							for (int j = 0;; j++) {
								if (j >= this.activity.brandList.size())
									break;
								// Matching uses the localized m_brand string, so which entry is
								// removed depends on the current language.
								if (((DictItem) this.activity.brandList.get(j)).getItemName()
										.equals(this.activity.getString(R.string.m_brand)))
									this.activity.brandList.remove(j);
							}
					}
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 8 reads basic bus data: the busPic picture name and the owning company, each nested
		// as a JSON string inside data.
		case 8:
			this.activity.progressDialog.dismiss();
			resultStr = msg.obj.toString();
			Logger.debug(this.activity.logTag, "getBusBasicsData:" + resultStr);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				if (localApiResponse.getCode() == 1) {
					JSONObject localDataObject = new JSONObject(localApiResponse.getData());
					String busPic = localDataObject.optString("busPic");
					// busPic is itself a JSON string and is parsed a second time to get
					// pictureName; an absent or empty one gives no picture.
					this.activity.imageUrl = DateUtils.isBlank(busPic, true) ? ""
							: new JSONObject(busPic).optString("pictureName");
					if (!DateUtils.isBlank(this.activity.imageUrl, true)) {
						File localFile = new File(AQUtility.getCacheDir(this.activity),
								this.activity.imageUrl);
						// Slot 0 gets the file's path when it is already in the AQuery cache
						// directory; otherwise it holds the data_loading_progress text.
						if (localFile.exists()) {
							this.activity.imagePaths.set(0, localFile.getAbsolutePath());
						} else
							this.activity.imagePaths.set(0,
									this.activity.getString(R.string.data_loading_progress));
						this.activity.refreshImages();
						Logger.debug(
								this.activity.logTag,
								"getBusBasicsData: mOperationCertificatePicName = "
										+ this.activity.imageUrl);
					}
					// The bus field is a JSON string too; a non-blank company is written into the
					// owned company field of the form.
					this.activity.ownedCompany = new JSONObject(
							localDataObject.optString("bus")).optString("company");
					if (!DateUtils.isBlank(this.activity.ownedCompany, true))
						this.activity.getAq().id(R.id.et_owned_company)
								.text(this.activity.ownedCompany);
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		// Case 9 receives a picked image's file path; a missing file only shows the file_no_exist
		// toast.
		case 9:
			this.activity.progressDialog.dismiss();
			String imagePath = msg.obj.toString();
			if (new File(imagePath).exists()) {
				// In add mode (action 0) the path only goes into the selected slot of imagePaths
				// and is redrawn; nothing is sent.
				if (this.activity.action == 0) {
					this.activity.imagePaths.set(this.activity.selectImageIndex, imagePath);
					this.activity.refreshImages();
					return;
				}
				// In edit mode the image is sent at once: an empty slot (no picture name) is
				// committed by bus id and slot type, an existing picture with a nonzero busPicId
				// is replaced by that id, and one whose id is 0 falls back to bus id and type.
				if (((CarPicture) this.activity.imageEntities.get(this.activity.selectImageIndex))
						.getPictureName().equals("")) {
					this.activity.commitByIndex(
							this.activity.busId,
							((CarPicture) this.activity.imageEntities
									.get(this.activity.selectImageIndex)).getType(), imagePath);
					return;
				} else {
					if (((CarPicture) this.activity.imageEntities
							.get(this.activity.selectImageIndex)).getBusPicId() != 0) {
						this.activity
								.commitById(
										((CarPicture) this.activity.imageEntities
												.get(this.activity.selectImageIndex)).getBusPicId(), imagePath);
						return;

					} else {
						this.activity.commitByIndex(
								this.activity.busId,
								((CarPicture) this.activity.imageEntities
										.get(this.activity.selectImageIndex)).getType(), imagePath);
						return;
					}
				}
			}
			AppUtility
					.showToastMessage(this.activity.getContext(), this.activity.getString(R.string.file_no_exist));
			return;
		// Case 10 caches the seat number data in CarDataCache on success; nothing on screen
		// changes.
		case 10:
			resultStr = msg.obj.toString();
			Logger.debug(this.activity.logTag, "vehicleSeatStr:" + resultStr);
			try {
				localJSONObject = new JSONObject(resultStr);
				localApiResponse = new ApiResponse(localJSONObject);
				seatData = localApiResponse.getData();
				if (localApiResponse.getCode() == 1) {
					CarDataCache.getInstance().saveSeatNumbers(this.activity.getContext(), seatData);
					return;
				} else {
					AppUtility
							.handleError(this.activity.getContext(), localApiResponse.getMessage());
					return;
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
		}
	}
}
