package com.galmetra.youtu.ui.center;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galmetra.youtu.R;

import java.io.File;

/**
 * File-download callback in AddOrUpdateCarActivity.
 */
class CarImageCallback extends AjaxCallback<File> {

    final AddOrUpdateCarActivity a;

    CarImageCallback(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void callback(String url, File object, AjaxStatus status) {
        onFileDownloaded(url, object, status);
    }

    public void onFileDownloaded(String url, File file, AjaxStatus status) {
        // while the first image slot still holds the loading placeholder, replace it with
        // the downloaded file's path and refresh the images
        if (a.imagePaths.get(0).equals(a.getString(R.string.data_loading_progress))) {
            // A download that finishes after a user pick leaves the list unchanged.
            a.imagePaths.set(0, file.getAbsolutePath());
            a.refreshImages();
        }
    }
}
