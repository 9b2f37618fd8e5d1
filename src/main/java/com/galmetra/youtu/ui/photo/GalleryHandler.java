/*
 * Drives two stepwise animations of the gallery image on the main thread. Message 1 moves the
 * image by a fixed step per message, and message 2 scales it about a pivot. Each message re-posts
 * itself until its step counter reaches a limit. The counters, steps, pivot and matrix all live on
 * the activity, which must set them before sending the first message.
 */
package com.galmetra.youtu.ui.photo;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.util.Logger;

class GalleryHandler extends Handler {

	final GalleryActivity activity;

	GalleryHandler(GalleryActivity activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {

		if (null != msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 1:

					Logger.debug(GalleryActivity.TAG, "handle 1111");

					// One step is subtracted per message. Starting from animStep 0, messages run
					// at counts 0 to 9, so the image moves ten steps and animStep ends at 10.
					activity.startX = activity.startX - activity.stepX;
					activity.startY = activity.startY - activity.stepY;
					activity.setMatrixValues(activity.targetScale, activity.startX, activity.startY);
					activity.imageMatrix.setValues(activity.newMatrixValues);
					activity.photoView.setImageMatrix(activity.imageMatrix);

					if (activity.animStep < 9) {
						Logger.debug(GalleryActivity.TAG, "handle moveNumber:" + activity.animStep);
						activity.handler.sendEmptyMessage(1);
					}

					activity.animStep++;

					break;

				case 2:
					activity.imageMatrix.postScale(activity.stepScale, activity.stepScale, activity.pivotX, activity.pivotY);
					Logger.debug(GalleryActivity.TAG, "matrix===" + activity.imageMatrix.toString());
					activity.photoView.setImageMatrix(activity.imageMatrix);

					// zoomStep only advances when the message re-posts. From 0, scaling runs at
					// counts 0 through 7: eight postScale calls, compounding to stepScale to the
					// eighth power.
					if (activity.zoomStep < 7) {
						Logger.debug(GalleryActivity.TAG, "handle scaleNumber:" + activity.zoomStep);
						activity.zoomStep++;
						activity.handler.sendEmptyMessage(2);
					}

					break;

			}
		}

	}

}
