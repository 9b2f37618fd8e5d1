/*
 * Full-screen image viewer. It reads an array of paths and a start index from the launching
 * intent, turns paths without "data/" into file URLs, and stores them in a static list that the
 * adapter and listeners read. Pager setup is deferred to message 1 on its handler, posted after
 * the listeners are attached. The back key, the back button and a photo tap all close the viewer
 * with the same exit animation.
 */
package com.galmetra.youtu.ui.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowImagesActivity extends Activity{


    static String TAG = ShowImagesActivity.class.getName();
    /**
     * Shared by the adapter, the page listener and the back button, and replaced with a new list
     * on each onCreate.
     */
    static ArrayList imagePaths = new ArrayList();
    private ArrayList ownPaths;

    Context context;
    int currentIndex = 0;
    private String[] picPaths;
    CommonViewPager viewPager;
    TextView indexText;
    private static Map imageCache = new HashMap();
    private ImageButton backButton;
    ImagePagerAdapter adapter;

    @SuppressLint("HandlerLeak")
	Handler handler = new ShowImagesHandler(this);


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed on key-down and the viewer finishes there, so default back handling
        // never runs for that event.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                finish();
                overridePendingTransition(0, R.anim.image_show_exit);

                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("NewApi")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);

        context = this;

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        backButton = (ImageButton) findViewById(R.id.ib_left);

        viewPager = (CommonViewPager) findViewById(R.id.zoom_imags);
        indexText = (TextView) findViewById(R.id.imags_index);

        Intent intent = getIntent();
        picPaths = intent.getStringArrayExtra("pics");
        // Defaults to the first image when no index is given.
        currentIndex = intent.getIntExtra("index", 0);

        // The list is static, so each launch fills a new one: a closing earlier viewer then
        // empties only its own list.
        imagePaths = new ArrayList();
        ownPaths = imagePaths;

        for (int i = 0; i < picPaths.length; i++) {

            Logger.log(TAG, "-------imgPath " + picPaths[i]);

            if (picPaths[i].contains("data/")) {
                imagePaths.add(picPaths[i]);
            } else {

                String imgPath = AppUtility.getFileUrl(picPaths[i]);

                Logger.log(TAG, " imgPath " + imgPath);

                imagePaths.add(imgPath);
            }

        }

        initListeners();

        // Posting to the handler runs adapter setup on a later main-loop turn, after onCreate has
        // returned.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private void initListeners() {

        backButton.setOnClickListener(new ConfirmClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

    }

    @Override
    protected void onDestroy() {
        // Clears this launch's list, not one that a newer viewer has filled since.
        ownPaths.clear();
        imageCache.clear();
        super.onDestroy();
    }

}
