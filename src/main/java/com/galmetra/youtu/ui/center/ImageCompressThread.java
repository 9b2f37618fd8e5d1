package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.util.ImageUtility;

/**
 * Background thread that compresses one car picture and posts the result back to the
 * activity through {@code activity.handler}.
 */
class ImageCompressThread extends Thread {

    final AddOrUpdateCarActivity activity;
    private final String url;
    /**
     * This becomes msg.what, so the caller picks the handler case. It must also avoid 3, 5, 6, 8
     * and 10, which the callbacks use.
     */
    private final int type;

    ImageCompressThread(AddOrUpdateCarActivity activity, String url, int type) {
        this.activity = activity;
        // This is the picture to compress, passed unchanged to ImageUtility.compressImage.
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        // Compression runs here because it is too slow for the UI thread; only the handler touches
        // the activity.
        String sourceImagePath = ImageUtility.compressImage(url);
        Message msg = new Message();
        // what is set to the caller's type, so these codes must not clash with the callback codes
        // -1, 0, 1 and 2.
        msg.what = type;
        msg.obj = sourceImagePath;
        activity.handler.sendMessage(msg);
    }
}
