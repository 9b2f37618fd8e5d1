/*
 * Shows an announcement page in a WebView. The title and a relative page path come from the
 * launching intent, and the path is joined to ApiClient.BASE_URL with a slash. A loading dialog is
 * kept in a package-visible field, and the WebView client and the back-layout click listener are
 * separate classes that are given this activity.
 */
package com.galmetra.youtu.ui.reserve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.Logger;

public class AnnouncementActivity extends Activity {

    String TAG = AnnouncementActivity.class.getName();

    private TextView titleView;
    private String title;
    private String announUrl;
    private LinearLayout backLayout;
    private ImageButton backButton;
    private WebView webView;

    ProgressDialog loadingDialog;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Logger.log(TAG, "---- init webview......");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        announUrl = intent.getStringExtra("announUrl");

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);

        // The arguments mean an empty title, not indeterminate, and cancelable, so the user can
        // dismiss the dialog with back.
        loadingDialog = ProgressDialog.show(this, "", getString(R.string.data_loading_progress), false, true);

        webView = (WebView) findViewById(R.id.webView1);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 获取焦点
        webView.requestFocus();

        // 要加载的url
        webView.loadUrl(ApiClient.BASE_URL + "/" + announUrl);

        settings.setUseWideViewPort(true);
        // 放大缩小按钮
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new AnnouncementWebViewClient(this));

        backLayout = (LinearLayout) findViewById(R.id.layout_left);
        backLayout.setOnClickListener(new AnnouncementCloseClickListener(this));


    }

}
