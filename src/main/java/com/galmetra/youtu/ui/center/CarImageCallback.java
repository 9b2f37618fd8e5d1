package com.galmetra.youtu.ui.center;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galmetra.youtu.R;

import java.io.File;

/**
 * File-download callback in AddOrUpdateCarActivity.
 */
class CarImageCallback extends AjaxCallback<File> {

    final AddOrUpdateCarActivity activity;

    CarImageCallback(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, File object, AjaxStatus status) {
        onFileDownloaded(url, object, status);
    }

    public void onFileDownloaded(String url, File file, AjaxStatus status) {
        // while the first image slot still holds the loading placeholder, replace it with
        // the downloaded file's path and refresh the images
        if (activity.imagePaths.get(0).equals(activity.getString(R.string.data_loading_progress))) {
            // A download that finishes after a user pick leaves the list unchanged.
            activity.imagePaths.set(0, file.getAbsolutePath());
            activity.refreshImages();
        }
    }
}
