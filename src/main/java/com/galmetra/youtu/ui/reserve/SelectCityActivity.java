/*
 * Shows every city from CityDao in a fast-scroll list with an empty-view fallback, plus a search
 * box whose text watcher is CitySearchTextWatcher. Picking a city through CityItemClickListener
 * ends in returnCity, which hides the keyboard and finishes with result code 101 and the name in
 * the "cityName" extra. Dragging the list hides the keyboard.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.CityListAdapter;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.widget.fastscrolllist.CityListView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnTouchListener {
    AQuery aQuery;
    Context context;
    private EditText searchInput;
    CityListView cityListView;
    private LinearLayout emptyView;
    CityListAdapter cityAdapter;
    List cityList;
    List searchResults;
    /**
     * lock, isSearching and searchTask are package-visible state set up here; none of this class's
     * own methods read them.
     */
    Object lock = new Object();
    boolean isSearching = false;
    CitySearchTask searchTask = null;

    /**
     * Callers must check for result code 101, not RESULT_OK. The keyboard is hidden before finish
     * while searchInput is still attached.
     */
    final void returnCity(String cityName) {
        AppUtility.hideKeyboard(context, searchInput);
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        this.setResult(101, intent);
        finish();
    }

    private void bindListeners() {
        aQuery.id(R.id.layout_left).clicked(new CityCloseClickListener(this));
        cityListView.setOnTouchListener(this);
        searchInput.addTextChangedListener(new CitySearchTextWatcher(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_activity);
        context = this;
        aQuery = new AQuery(this);
        //设置标题栏
        aQuery.id(R.id.tv_title).text(R.string.select_city);
        aQuery.id(R.id.btn_back).visible();

        searchInput = ((EditText) findViewById(R.id.select_city));
        cityListView = (CityListView) findViewById(R.id.city_listview);
        searchResults = new ArrayList();

        cityList = CityDao.getInstance().getAllCities(context);
        cityAdapter = new CityListAdapter(this, cityList);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        // The empty layout shows whenever the adapter has no rows.
        cityListView.setEmptyView(emptyView);
        cityListView.setFastScrollEnabled(true);
        cityListView.setAdapter(cityAdapter);
        cityAdapter.setListener(new CityItemClickListener(this));
        bindListeners();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the touch as a click, then hides the keyboard only on move events over the
        // list. Returning false lets the list still scroll and handle the event.
        v.performClick();
        /**
         * 添加滑动listView隐藏软件盘
         */
        switch (v.getId()) {
            case R.id.city_listview:
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    AppUtility.hideKeyboard(context, searchInput);
                }
                break;
            default:
                break;
        }
        return false;
    }

}
