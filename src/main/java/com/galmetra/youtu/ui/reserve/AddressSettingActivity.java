/*
 * Screen for entering an address: a city chosen on another screen plus an optional detail line.
 * Clicks on back, the city row and submit go to separate listener classes that call back into this
 * activity. The chosen city returns through onActivityResult with result code 101, and
 * isInputIncomplete reports whether the city or the detail is empty.
 */
package com.galmetra.youtu.ui.reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;

public class AddressSettingActivity extends Activity {

    private String TAG = AddressSettingActivity.class.getName();
    Context context;
    TextView cityText;
    private EditText detailEdit;
    String addressText;
    int index;
    private AQuery query;
    boolean needDetail = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_setting);
        query = new AQuery(this);
        context = this;
        query.id(R.id.tv_title).text(R.string.input_address);
        query.id(R.id.btn_back).visible();

        cityText = (TextView) findViewById(R.id.reserve_car_address_tv);
        detailEdit = (EditText) findViewById(R.id.address_detail_edittext);

        // Defaults to showing the detail row when the extra is absent.
        needDetail = getIntent().getBooleanExtra("isNeedDetailString", true);

        if (!needDetail) {
            query.id(R.id.rl_address_detail).visibility(View.GONE);
            detailEdit.setFocusable(true);
            detailEdit.setFocusableInTouchMode(true);
        }

        bindClickListeners();

    }

    private void bindClickListeners() {

        query.id(R.id.layout_left).clicked(new FinishClickListener(this));
        query.id(R.id.address_city_layout).clicked(new OpenCityPickerClickListener(this));
        query.id(R.id.address_submit_layout).clicked(new AddressSubmitClickListener(this));

    }

    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than hides, with showFlags 0 and hideFlags HIDE_NOT_ALWAYS, so the
        // outcome depends on whether the keyboard is currently showing.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    final Boolean isInputIncomplete() {
        // Stores the trimmed detail in addressText as a side effect, so input made only of spaces
        // counts as empty.
        addressText = detailEdit.getText().toString().trim();

        if (cityText.getText().toString().isEmpty() || null == addressText
                || addressText.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 101 carries a city; any other result, including a cancel, leaves the
        // city text unchanged.
        if (resultCode == 101) {

            String cityName = data.getStringExtra("cityName");
            cityText.setText(cityName);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
