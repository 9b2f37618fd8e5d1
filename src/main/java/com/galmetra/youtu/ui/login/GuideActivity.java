/*
 * Shows a four-page introduction on first launch; otherwise it forwards straight to the main tabs
 * or to login, depending on stored flags. On first launch the pages are inflated into a ViewPager,
 * a ColorAnimationView is bound to that pager with the page count and a color array, and one dot
 * indicator is added per page. This activity registers with the color view as its page listener
 * and moves the highlighted dot in onPageSelected.
 */
package com.galmetra.youtu.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**滑动的点容器*/
    private ViewGroup indicatorContainer;
    /**ViewPager容器*/
    private ViewPager pager;
    /**ViewPage页面数据*/
    private List pages;
    /**ViewPage适配器*/
    private GuidePagerAdapter adapter;
    /**滑动出来的点*/
    private ImageView indicator;

    /**
     * One dot per page; each index matches a pager position.
     */
    private ImageView[] indicators;
	private int  colorTeal = 0xFF03D3C7;
	private int  backgroundColor = 0xFF029CE2;
	private int  colorOrange = 0xFFF39800;//引导页的橙色
	private int  colorGreen = 0xFF8FCD3E;

	Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是第一次启动: 已登录进入主界面, 未登录进入登录
        if (!SettingsManager.getInstance().getBoolean(this, "is_first_start", true)) {
            // is_login defaults to false, so without the flag the user goes to LoginActivity.
            startActivity(new Intent(this, SettingsManager.getInstance().getBoolean(this, "is_login", false)
                    ? GoodTuTabActivity.class : LoginActivity.class));
            finish();
            // Returning stops the layout and the pager from being built for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.guide);
        getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        context = this;

        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList();
        pages.add(inflater.inflate(R.layout.what_new_one, null));
        pages.add(inflater.inflate(R.layout.what_new_two, null));
        pages.add(inflater.inflate(R.layout.what_new_three, null));
        pages.add(inflater.inflate(R.layout.what_new_four, null));

        // Passed to bindViewPager with the page count; the array holds five entries for four
        // pages.
        int[] colors = {backgroundColor, colorOrange, colorOrange, colorGreen, colorTeal};
        indicatorContainer = (ViewGroup)findViewById(R.id.ll);

        ColorAnimationView colorAnimationView = (ColorAnimationView)findViewById(R.id.ColorAnimationView);


        adapter = new GuidePagerAdapter(this, pages, this);
        pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setAdapter(adapter);

        colorAnimationView.bindViewPager(pager, pages.size(), colors);

        // The activity is registered for page events only here; the pager gets no listener of its
        // own from this class.
        colorAnimationView.setOnPageChangeListener(this);

        indicators = new ImageView[pages.size()];

        for (int i = 0; i < pages.size(); i++) {
            indicator = new ImageView(this);
            // ViewGroup.LayoutParams takes raw pixels, so the dots are 20 by 20 pixels whatever
            // the screen density.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);

            indicator.setLayoutParams(params);
            indicator.setPadding(20, 0, 20, 0);
            indicators[i] = indicator;
            // The pager starts on page 0, so the first dot starts highlighted.
            if (i == 0) {
                indicators[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }

            indicatorContainer.addView(indicators[i]);
        }



    }

    @Override
    public void onPageSelected(int position) {

        // Each pass highlights the selected dot and resets every other dot. Example: with 4 dots
        // and position 2, dot 2 ends focused and dots 0, 1 and 3 end plain.
        for (int i = 0; i < indicators.length; i++) {
            indicators[position]
                    .setBackgroundResource(R.drawable.page_indicator_focused);

            if (position != i) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
