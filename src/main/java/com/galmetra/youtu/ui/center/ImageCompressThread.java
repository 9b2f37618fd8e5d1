package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.util.ImageUtility;

/**
 * Background thread that compresses one car picture and posts the result back to the
 * activity through {@code a.handler}.
 */
class ImageCompressThread extends Thread {

    final AddOrUpdateCarActivity a;
    private final String url;
    private final int type;

    ImageCompressThread(AddOrUpdateCarActivity a, String url, int type) {
        this.a = a;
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
        a.handler.sendMessage(msg);
    }
}
